/*
 * Wraps a loaded full-screen video ad as a popup material. The context is held weakly.
 * `showAsPopup` shows the ad on the activity supplied by `platformUniform`, or, when there is
 * none, stores it as the pending ad and starts `TTRelayVideoPopupActivity`. `onClose` broadcasts
 * an intent limited to this app carrying the ad's hash. `onClick` reports extra tracking when the
 * ad's interaction type is 4.
 */
package com.eldedor.android.mediation.impl.tt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.eldedor.android.mediation.api.IZGApi;
import com.eldedor.android.mediation.api.Repository;
import com.eldedor.android.mediation.impl.PopupMaterialImpl;
import com.eldedor.android.mediation.tracking.Adm;

import java.lang.ref.WeakReference;

public class TTFullScreenPopupMaterial extends PopupMaterialImpl {

    /**
     * Held weakly so the material does not keep the context alive. `destroy` clears it, after
     * which showing and the close broadcast are skipped.
     */
    private WeakReference<Context> contextRef;
    private TTFullScreenVideoAd ad;

    public TTFullScreenPopupMaterial(TTFullScreenVideoAd ad, Context context) {
        contextRef = new WeakReference<>(context);
        this.ad = ad;
    }

    @Override
    public void destroy() {
        if (contextRef != null) {
            contextRef.clear();
        }
    }

    /**
     * Returns -1 when the price is missing or not an Integer. Otherwise it divides by 100, so 250
     * gives 2.5.
     */
    @Override
    public double getEcpm() {
        int price;
        try {
            price = (int) ad.getMediaExtraInfo().get(TTPlatform.PRICE_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return price / 100.0;
    }

    /**
     * Runs the full `Adm` conversion, through the full-screen branch, only to read the package
     * name from the parsed data. The result is null when no parser is available.
     */
    @Override
    public String getPkgName() {
        Adm adm = new TTAdmUtils().getAdm(ad);
        if (adm != null) {
            return adm.getApp();
        }
        return null;
    }

    @Override
    public Object getRawAd() {
        return ad;
    }

    @Override
    public void onClick() {
        super.onClick();
        if (ad != null) {
            // Only interaction type 4, the value `getConvType` maps to 2, triggers the extra
            // tracking call, which receives the parsed ad data.
            if (ad.getInteractionType() == 4) {
                IZGApi api = Repository.getZGApi();
                if (api != null) {
                    api.trackAppAd(this.getMaterialSpace()
                            , getConfigId()
                            , this.getSSPId()
                            , this.getPlacement()
                            , this.getOuterGroupIndex()
                            , this.getInnerGroupIndex()
                            , null
                            , null
                            , TTAdmUtils.parseAdm(ad)
                            , null
                            , true
                            , this.getUpdatedEcpm());
                }
            }
        }
    }

    @Override
    public void onClose() {
        super.onClose();
        // `super.onClose` runs first. No broadcast is sent once the context is gone or was cleared
        // by `destroy`.
        Context context = contextRef.get();
        if (context == null || ad == null) {
            return;
        }
        Intent intent = new Intent("com.eldedor.android.mediation.ttclose");
        // The hash lets a receiver match the close event to this particular ad. `setPackage` keeps
        // the broadcast inside this app.
        intent.putExtra("material_hash", ad.hashCode());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public boolean showAsPopup() {
        // Returns false when the ad or the context is gone, including after `destroy`.
        if (ad == null || contextRef == null || contextRef.get() == null) {
            return false;
        }
        // A new download listener is attached before every show.
        ad.setDownloadListener(new TTDownloadListener(this, ad));
        Activity activity = TTPlatform.platformUniform.getActivityContext();
        if (activity != null) {
            ad.showFullScreenVideoAd(activity);
        } else {
            // The ad is stored for the relay activity before that activity is started.
            // `FLAG_ACTIVITY_NEW_TASK` is needed because the context here is not known to be an
            // Activity.
            TTRelayVideoPopupActivity.setPendingAd(ad);
            Intent intent = new Intent(contextRef.get(), TTRelayVideoPopupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contextRef.get().startActivity(intent);
        }
        return true;
    }

    @Override
    public int getMaterialType() {
        return 43;
    }
}
