package com.eldedor.android.mediation.api;

/**
 * Whether an app ad asks before it downloads.
 */
public enum AppDownloadConfirmPolicy {
    Default,
    NoConfirm
}
