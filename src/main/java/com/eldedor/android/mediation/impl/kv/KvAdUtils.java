package com.eldedor.android.mediation.impl.kv;

import com.eldedor.android.mediation.tracking.Adm;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.SplashAd;

/**
 * The data of clicked Klevin reward and splash ads, for the ZG app-ad tracking. The SDK tells
 * nothing of these ads' content, so the record holds their format only.
 */
final class KvAdUtils {
    private KvAdUtils() {
    }

    static Adm getRawData(RewardAd ad) {
        return new Adm.Builder().format("rewarded_video").build();
    }

    static Adm getRawData(SplashAd ad) {
        return new Adm.Builder().format("splash").build();
    }
}
