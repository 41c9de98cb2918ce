/*
 * Requests express strip ads through the SDK native manager and reports every returned response as
 * a BaiduExpressMaterial, sorted from highest price to lowest. The loader's ecpm is taken from the
 * first, highest-priced ad after sorting. An empty list, a no-ad result and a native failure each
 * report an ecpm failure and then a load failure.
 */
package com.eldedor.android.mediation.impl.baidu;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.eldedor.android.mediation.api.StripSize;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.StripLoadImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduStripLoader extends StripLoadImpl {
    @Override
    public int getSSPId() {
        return 100;
    }

    @Override
    public boolean supportEcpmUpdate() {
        return true;
    }

    /**
     * The constructor only hands its arguments to StripLoadImpl.
     */
    public BaiduStripLoader(int mediationSpace, String placement, StripSize stripSize, IMaterialLoaderType loaderType) {
        super(mediationSpace, placement, stripSize, loaderType);
    }

    @Override
    public void requestMediation(Context context, int count) {
        // The default confirm policy maps to 2 and any other setting to 3.
        int policy = BDPlatform.isDefaultConfirmPolicy() ? 2 : 3;
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(policy)
                .build();
        // The manager is built on the application context, not the caller's context.
        BaiduNativeManager nativeManager = new BaiduNativeManager(context.getApplicationContext(), mPlacement);
        nativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
            // Compares b before a, so the sort is descending: levels "300" and "500" put the 500
            // ad first. A level that does not parse throws out of the sort.
            private static int compareByEcpm(ExpressResponse a, ExpressResponse b) {
                return Double.compare(Double.parseDouble(b.getECPMLevel())/100, Double.parseDouble(a.getECPMLevel())/100);
            }

            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                if (list == null || list.isEmpty()) {
                    onEcpmUpdateFailed();
                    onLoadFailed("empty ad list");
                    return;
                }
                try {
                    // An exception from the sort or the price read is caught below as an ecpm
                    // failure, and loading still goes on.
                    Collections.sort(list, (a, b)-> compareByEcpm(a,b));
                    String ecpm = list.get(0).getECPMLevel();
                    if(!TextUtils.isEmpty(ecpm)) {
                        double ecpmd = -1;
                        try {
                            ecpmd = Double.parseDouble(ecpm);
                        } catch(NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if(ecpmd >= 0) {
                            onEcpmUpdated(ecpmd/100, ecpm);
                        } else {
                            onEcpmUpdateFailed();
                        }
                    } else {
                        onEcpmUpdateFailed();
                    }
                } catch(Throwable e) {
                    onEcpmUpdateFailed();
                }

                // Every response is wrapped, not only the top one, and each wrapper starts its own
                // render in its constructor.
                ArrayList materials = new ArrayList<>();
                for (ExpressResponse ad : list) {
                    materials.add(new BaiduExpressMaterial(ad));
                }
                onLoadSucceed(materials);
            }

            @Override
            public void onNoAd(int code, String message) {
                onEcpmUpdateFailed();
                onLoadFailed(code, message);
            }

            @Override
            public void onNativeFail(int code, String message) {
                // Both failure callbacks report the ecpm failure before the load failure, as no-ad
                // does.
                onEcpmUpdateFailed();
                onLoadFailed(code, message);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }
        });
    }
}
