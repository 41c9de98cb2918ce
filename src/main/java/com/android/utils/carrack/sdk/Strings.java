package com.android.utils.carrack.sdk;

/**
 * The SDK's hidden strings. None is held here: every call site passes "" and
 * gets its argument back; none is decoded or written back in plain text.
 */
public class Strings {
    public static String get(String text) {
        return text;
    }
}
