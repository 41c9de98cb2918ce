/*
 * requestMediation passes the placement and wanted count to the SDK's NativeAd.load. The callback
 * ends the request with exactly one onLoadSucceed or onLoadFailed. supportEcpmUpdate keeps its
 * false default, so no loader-level price is reported.
 */
package com.eldedor.android.mediation.impl.ng;

import android.content.Context;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.velrovo.naga.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads naga native ads and wraps each in a NativeMaterial; the price comes with each material.
 */
class NgNativeLoad extends LoadImpl {

    NgNativeLoad(int mediationSpace, String placement, IMaterialLoaderType loaderType) {
        super(mediationSpace, placement, loaderType);
    }

    @Override
    public int getSSPId() {
        return 138;
    }

    @Override
    public void requestMediation(Context context, int count) {
        NativeAd.load(mPlacement, count, new NativeAd.NativeAdLoadListener() {
            @Override
            public void onAdLoaded(List<NativeAd> ads) {
                // A null or empty answer is reported as a failure with code -1 (UNKNOWN_ERROR), so
                // the engine never receives an empty success list.
                if (ads == null || ads.isEmpty()) {
                    onLoadFailed("empty ad");
                    return;
                }
                List<NativeMaterial> materials = new ArrayList<>(ads.size());
                // One material per SDK ad, in the SDK's order.
                for (NativeAd ad : ads) materials.add(new NativeMaterial(ad));
                onLoadSucceed(materials);
            }

            @Override
            public void onAdLoadError(int code, String message) {
                onLoadFailed(code, message);
            }
        });
    }
}
