// Stand-in for the Tencent GDT ad SDK, com.qq.e: not the real SDK, not rebuilt from it; written
// from this app's calls (see stubs/standin/StandInAds.java).
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.StandInAD;

import java.util.ArrayList;
import java.util.List;

/** Loads unified native ads: the ads asked for, or onNoAD for an empty posId. */
public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        StandInAD.answer(posId, listener::onNoAD, () -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) ads.add(new NativeUnifiedADData(posId, i));
            listener.onADLoaded(ads);
        });
    }
}
