package com.android.utils.carrack.sdk;

/**
 * The icon assist that IBConfig hands in; used only as a type.
 */
public interface IconAssist {
}
