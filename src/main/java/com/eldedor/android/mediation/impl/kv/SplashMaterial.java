/*
 * Wraps a klevin SplashAd as a splash material. showSplash installs a listener before showing the
 * ad. Each SDK callback updates this material and the platform tracking, then goes on to the
 * caller's ISplashListener when one was given. Clicks are also reported to the ZGApi with an Adm
 * built from the ad.
 */
package com.eldedor.android.mediation.impl.kv;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.IZGApi;
import com.eldedor.android.mediation.api.Repository;
import com.eldedor.android.mediation.impl.SplashMaterialImpl;
import com.tencent.klevin.ads.ad.SplashAd;

class SplashMaterial extends SplashMaterialImpl {

    private SplashAd splashAd;

    public SplashMaterial(SplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public Object getRawAd() {
        return splashAd;
    }

    @Override
    public void onClick() {
        super.onClick();
        // The click is reported only when Repository has a ZGApi, and the Adm is rebuilt from
        // splashAd on every click.
        IZGApi api = Repository.getZGApi();
        if (api != null) {
            api.trackAppAd(getMaterialSpace(), getConfigId(), getSSPId(), getPlacement(), getOuterGroupIndex(),
                    getInnerGroupIndex(), null, null, KlevinAdmUtils.toAdm(splashAd), null, true, getUpdatedEcpm());
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getMaterialType() {
        return 116;
    }

    @Override
    public void showSplash(@NonNull Activity activity, @NonNull ViewGroup adContainer, @Nullable final ISplashListener splashListener) {
        // The listener is set before show so the first callbacks reach it. splashAd is used
        // without a null check, so it must be non-null here.
        splashAd.setListener(new SplashAd.SplashAdListener() {
            @Override
            public void onAdClick() {
                onClick();
                KvPlatform.platformUniform.trackAdClick(SplashMaterial.this);
                if (splashListener != null) {
                    splashListener.onClick();
                }
            }

            @Override
            public void onAdClosed() {
                onClose();
                if (splashListener != null) {
                    splashListener.onSkipOrFinish();
                }
            }

            // Errors reach only the caller's listener; the material itself is not updated.
            @Override
            public void onAdError(int code, String message) {
                if (splashListener != null) {
                    splashListener.onError();
                }
            }

            @Override
            public void onAdShow() {
                onSSPShown();
                KvPlatform.platformUniform.trackAdExpose(splashAd, SplashMaterial.this);
                if (splashListener != null) {
                    splashListener.onPresent();
                }
            }

            // A skip sends onSkipOrFinish to the caller but does not run onClose; only onAdClosed
            // does both.
            @Override
            public void onAdSkip() {
                if (splashListener != null) {
                    splashListener.onSkipOrFinish();
                }
            }
        });
        splashAd.show();
    }
}
