package com.eldedor.android.mediation.api;

/**
 * The last failure code of a space; 0 means none.
 */
public class MaterialErrorCode {
    public final int errorCode;

    public MaterialErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
