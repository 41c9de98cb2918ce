package com.android.utils.carrack.sdk;

import android.view.View;

/**
 * A clickable view set before pluginMediation, replayed by Carrack once the mediation SDK is in.
 */
class ClickInfo {
    int spaceId;
    String viewName;
    View view;
    int clickArea;
}
