package com.eldedor.android.mediation.impl.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * What the TT loaders other than TTFullScreenLoader share, reported the way TTFullScreenLoader
 * reports: the slot (placement as code id, space id as media extra, count), the eCPM result
 * before the load result, and the failure report.
 */
abstract class TTBaseLoader extends LoadImpl {

    TTBaseLoader(int space, String placement, IMaterialLoaderType loaderType) {
        super(space, placement, loaderType);
    }

    /** Starts the SDK request for the slot. */
    abstract void load(TTAdNative adNative, AdSlot.Builder slot);

    /** If createAdNative returns null, neither success nor failure is reported. */
    @Override
    public void requestMediation(Context context, int count) {
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        if (adNative == null) {
            return;
        }
        try {
            load(adNative, new AdSlot.Builder()
                    .setCodeId(mPlacement)
                    .setMediaExtra(String.valueOf(mMediationSpace))
                    .setAdCount(count));
        } catch (Exception e) {
            onEcpmUpdateFailed();
            onLoadFailed(e);
        }
    }

    @Override
    public int getSSPId() {
        return 107;
    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }

    void failed(int code, String msg) {
        onEcpmUpdateFailed();
        onLoadFailed(code, msg);
        recordErrorCode("TT_ERROR_CODE_HDS", code, msg);
        TTPlacementHelper.onPlacementError(mPlacement, code);
    }

    /** The SDK answered with no ad. */
    void empty() {
        onEcpmUpdateFailed();
        onLoadFailed("load empty list");
    }

    void loaded(Map<String, Object> mediaExtra, MaterialImpl material) {
        loaded(mediaExtra, Collections.singletonList(material));
    }

    /** mediaExtra is the first ad's. */
    void loaded(Map<String, Object> mediaExtra, List<? extends MaterialImpl> materials) {
        double ecpm = price(mediaExtra);
        if (ecpm >= 0) {
            onEcpmUpdated(ecpm);
        } else {
            onEcpmUpdateFailed();
        }
        onLoadSucceed(materials);
    }

    /** The media extra's price divided by 100, so 1250 gives 12.5; missing or not an Integer: -1. */
    static double price(Map<String, Object> mediaExtra) {
        Object price = mediaExtra.get(TTPlatform.PRICE_KEY);
        return price instanceof Integer ? (Integer) price / 100.0 : -1;
    }
}
