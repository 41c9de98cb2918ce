package com.eldedor.android.mediation.impl.tt;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.eldedor.android.mediation.impl.MaterialImpl;

/**
 * The SDK's download listener for a material and its ad. The SDK's listener has no callbacks, so
 * there is nothing to forward.
 */
class TTDownloadListener implements TTAppDownloadListener {

    TTDownloadListener(MaterialImpl material, Object ad) {
    }
}
