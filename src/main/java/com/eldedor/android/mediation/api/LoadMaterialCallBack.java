/*
 * Tells a caller only whether a load finished or failed.
 */
package com.eldedor.android.mediation.api;

public interface LoadMaterialCallBack {
    void onFinished();

    void onFailed();
}
