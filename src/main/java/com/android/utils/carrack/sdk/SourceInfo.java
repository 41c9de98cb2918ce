package com.android.utils.carrack.sdk;

/**
 * A source asked for before pluginMediation, replayed by Carrack once the mediation SDK is in.
 * type: 1 embedded, 2 popup, 3 strip, 4 incentive, 6 splash.
 */
class SourceInfo {
    int type;
    int spaceId;
    int layoutId;
    Object extra;
    boolean internal;
}
