/*
 * Loads portrait video ads from the Baidu SDK and turns them into materials. requestMediation
 * sizes the request to the screen in pixels, adds mSSPExtras and starts loadPortraitVideoAd, and
 * results come back through the listener. A non-empty result is sorted by ecpm, and the highest
 * ecpm is reported through onEcpmUpdated or onEcpmUpdateFailed. Each non-null response then
 * becomes a BaiduFeedMaterial passed to onLoadSucceed. The fail and no-ad callbacks both report an
 * ecpm failure before the load failure.
 */
package com.eldedor.android.mediation.impl.baidu;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.LoadImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BaiduPortraitVideoLoader extends LoadImpl  {

    /**
     * @param sspId 用于标示该管理器代表的广告SSPId。
     * @param placementId 当前SSPId对应的广告位Id。
     * @param loaderType 加载器类型。
     */
    public BaiduPortraitVideoLoader(int sspId, String placementId, IMaterialLoaderType loaderType) {
        super(sspId, placementId, loaderType);
    }

    @Override
    public void requestMediation(final Context context, final int count) {
        // Width and height come from the current display metrics in pixels, for example 1080 by
        // 2340 on such a screen, and are set on the builder before the extras.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        RequestParameters.Builder parametersBuilder = new RequestParameters.Builder().setWidth(w).setHeight(h);

        // The confirm policy is fixed at 3 here, whereas the feed loader chooses 2 or 3 through
        // BDPlatform.
        parametersBuilder.downloadAppConfirmPolicy(3);
        try {
            // Each extra goes out as String.valueOf(value), so null becomes "null". A failure
            // while copying is printed and the request proceeds with the extras added so far.
            if (mSSPExtras != null && !mSSPExtras.isEmpty()) {
                for (Map.Entry<String, Object> entry : mSSPExtras.entrySet()) {
                    parametersBuilder.addExtra(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        RequestParameters parameters = parametersBuilder.build();
        new BaiduNativeManager(context, mPlacement).loadPortraitVideoAd(parameters, new BaiduNativeManager.PortraitVideoAdListener() {

            @Override
            public void onNativeFail(int code, String message) {
                // Ecpm is reported failed first, then the load with the SDK's code and message;
                // onNoAd does the same.
                onEcpmUpdateFailed();
                onLoadFailed(code, message);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty list is a load failure with the message "load empty ads" and no
                // code.
                if(list == null || list.size() == 0) {
                    onEcpmUpdateFailed();
                    onLoadFailed("load empty ads");
                }else {
                    // 填充渠道返回的ecpm数据
                    try {
                        // After sorting, index 0 holds the highest ecpm. If the sort or the parse
                        // throws, the catch below reports the ecpm update as failed, and materials
                        // are still built.
                        Collections.sort(list, BaiduPortraitVideoLoader::compareEcpm);
                        NativeResponse res = list.get(0);
                        String ecpmStr = res.getECPMLevel();
                        if(!TextUtils.isEmpty(ecpmStr)) {
                            double ecpmValue = -1;
                            try {
                                // Divides by 100, so "800" gives 8.0. An unparsable string leaves
                                // -1, which the check below turns into an ecpm failure.
                                ecpmValue = Double.parseDouble(ecpmStr) / 100;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if(ecpmValue >= 0) {
                                onEcpmUpdated(ecpmValue, ecpmStr);
                            }else {
                                // 返回的ecpm数据不是有效数据
                                onEcpmUpdateFailed();
                            }
                        }else {
                            // 渠道未返回ecpm数据
                            onEcpmUpdateFailed();
                        }
                    }catch (Throwable e) {
                        e.printStackTrace();
                        onEcpmUpdateFailed();
                    }
                    // 构建物料对象
                    List<EmbeddedMaterialImpl> ret = new ArrayList<>();
                    // Null entries are skipped, and sequence counts only built materials. For
                    // example, [a, null, b] gives a=0 and b=1, so when the sort succeeded,
                    // sequence 0 is the highest ecpm.
                    for(NativeResponse data : list) {
                        if(data != null) {
                            //生成物料对象
                            EmbeddedMaterialImpl baiduMaterial = new BaiduFeedMaterial(context, data);
                            baiduMaterial.sequence = ret.size();
                            ret.add(baiduMaterial);
                        }
                    }
                    // Runs even if the ecpm step failed, and the list can be empty when every
                    // entry was null.
                    onLoadSucceed(ret);
                }
            }

            @Override
            public void onNoAd(int code, String message) {
                onEcpmUpdateFailed();
                onLoadFailed(code, message);
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onLpClosed() {
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }
        });
    }

    // 按ecpm从高到低排序
    private static int compareEcpm(NativeResponse o1, NativeResponse o2) {
        // The arguments are swapped so the higher ecpm sorts first. For example, o1 "100" and o2
        // "300" give compare(3.0, 1.0) > 0, which puts o1 after o2. A null response or a null or
        // non-numeric level throws, and the sort is abandoned in onNativeLoad.
        double value1 = Double.parseDouble(o2.getECPMLevel()) / 100;
        double value2 = Double.parseDouble(o1.getECPMLevel()) / 100;
        return Double.compare(value1, value2);
    }

    @Override
    public void onTimeOut() {
        //不处理
    }

    @Override
    public int getSSPId() {
        // Reports the fixed id 100, whatever sspId was passed to the constructor.
        return 100;
    }

    @Override
    public long getMaxTimeOutTime() {
        return 0;
    }

    @Override
    public boolean supportTimeOut() {
        // Timeouts are off here: the maximum is 0 and onTimeOut does nothing.
        return false;
    }

    @Override
    public boolean supportEcpmUpdate() {
        // Matches the ecpm update or failure that each fail, no-ad and load callback reports.
        return true;
    }
}
