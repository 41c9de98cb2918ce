/*
 * Requests a batch of Tencent unified native ads and turns each into a
 * TencentEmbeddedUnifiedMaterialImpl, numbered by its place in the batch. The best material's
 * price and level go through TencentBaseLoader.loaded, and SDK errors go through failed.
 */
package com.eldedor.android.mediation.impl.tc;

import android.content.Context;

import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads unified native ads as TencentEmbeddedUnifiedMaterialImpl; the highest price of the batch
 * is reported.
 */
class TencentNativeLoader extends TencentBaseLoader {

    TencentNativeLoader(int sn, String placement, IMaterialLoaderType type) {
        super(sn, placement, type);
    }

    @Override
    public void requestMediation(Context context, int count) {
        new NativeUnifiedAD(context, mPlacement, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // These failures are reported directly because loaded needs a best material, and
                // an empty batch has none.
                if (ads == null || ads.isEmpty()) {
                    onEcpmUpdateFailed();
                    onLoadFailed("load empty list");
                    return;
                }
                List<TencentEmbeddedUnifiedMaterialImpl> materials = new ArrayList<>();
                TencentEmbeddedUnifiedMaterialImpl best = null;
                for (NativeUnifiedADData ad : ads) {
                    TencentEmbeddedUnifiedMaterialImpl material = new TencentEmbeddedUnifiedMaterialImpl(context, ad);
                    material.sequence = materials.size();
                    materials.add(material);
                    // Ties keep the earlier ad, so with prices 2.0 and 2.0 the first is best. best
                    // is non-null after the loop because the list is not empty.
                    if (best == null || material.getEcpm() > best.getEcpm()) best = material;
                }
                loaded(best.getEcpm(), best.getEcpmLevel(), materials);
            }

            @Override
            public void onNoAD(AdError error) {
                failed(error);
            }
        }).loadData(count);
    }
}
