package com.eldedor.android.mediation.impl.kv;

import com.eldedor.android.mediation.tracking.Adm;
import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.SplashAd;

/**
 * Adm records of clicked Klevin ads, for the ZG app-ad tracking. They hold what the SDK tells of
 * the ad: the native ad's texts, and only the format of an interstitial, reward or splash ad.
 */
final class KlevinAdmUtils {
    private KlevinAdmUtils() {
    }

    static Adm toAdm(NativeAd ad) {
        return new Adm.Builder()
                .format("native")
                .title(ad.getTitle())
                .description(ad.getDescription())
                .icon(ad.getIcon())
                .callToAction(ad.getDownloadButtonLabel())
                .build();
    }

    static Adm toAdm(InterstitialAd ad) {
        return new Adm.Builder().format("interstitial").build();
    }

    static Adm toAdm(RewardAd ad) {
        return new Adm.Builder().format("rewarded_video").build();
    }

    static Adm toAdm(SplashAd ad) {
        return new Adm.Builder().format("splash").build();
    }
}
