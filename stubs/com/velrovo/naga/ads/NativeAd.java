// Stand-in for the Naga ad SDK (com.velrovo.naga.ads), not the real SDK: only the members that
// this project calls, and the load of its loader. A video ad that opens a page; the host draws
// it and reports its exposures and clicks, which the stand-in records.
package com.velrovo.naga.ads;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StandInAds;

public class NativeAd implements Ad {
    static final int ERROR_NO_AD = 1;
    private static int sRequests;

    private final String placement;
    private final int index;
    private final String requestId;
    private AppDownloadListener downloadListener;
    private Map<String, Object> extras;
    int exposures;
    int clicks;

    public interface NativeAdLoadListener {
        void onAdLoaded(List<NativeAd> ads);

        void onAdLoadError(int code, String message);
    }

    private NativeAd(String placement, int index, String requestId) {
        this.placement = placement;
        this.index = index;
        this.requestId = requestId;
    }

    /** Answers on the main looper: an empty placement fails, any other gets count ads. */
    public static void load(String placement, int count, NativeAdLoadListener listener) {
        String requestId = "standin-" + (++sRequests);
        StandInAds.post(() -> {
            if (StandInAds.fails(placement, false)) {
                listener.onAdLoadError(ERROR_NO_AD, "no ad for placement " + placement);
                return;
            }
            List<NativeAd> ads = new ArrayList<>(count);
            for (int i = 0; i < count; i++) ads.add(new NativeAd(placement, i, requestId));
            listener.onAdLoaded(ads);
        });
    }

    public void setAppDownloadListener(AppDownloadListener listener) {
        downloadListener = listener;
    }

    /** The host's extras for this ad's reports; the stand-in keeps them. */
    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public void onExposed(View view) {
        exposures++;
    }

    public void onClicked(View view) {
        clicks++;
    }

    public String getTitle() {
        return StandInAds.title(placement, index);
    }

    public String getDescription() {
        return StandInAds.description(placement);
    }

    public String getIcon() {
        return StandInAds.imageUrl(placement);
    }

    public String getImage() {
        return StandInAds.imageUrl(placement);
    }

    public List<String> getImages() {
        return Collections.singletonList(getImage());
    }

    public String getCallToAction() {
        return "Open";
    }

    /** The price in cents; 0 when the placement has no digits. */
    public double getPrice() {
        return Math.max(StandInAds.price(placement), 0);
    }

    public int getWidth() {
        return 1280;
    }

    public int getHeight() {
        return 720;
    }

    public String getItemId() {
        return placement + "-" + index;
    }

    public Media getMedia() {
        return new Media(getTitle(), "http://127.0.0.1/standin/" + placement + ".mp4");
    }

    /** No app to download, so no app details. */
    public Map<String, Object> getOpenData() {
        return null;
    }

    /** 1 would be an app to download, 2 an interaction; the stand-in's ads open a page. */
    public int getInteractionType() {
        return 0;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getRaw() {
        try {
            JSONObject adm = new JSONObject()
                    .put("title", getTitle())
                    .put("desc", getDescription())
                    .put("clickthrough", StandInAds.landingUrl(placement))
                    .put("image", getImage())
                    .put("cta", getCallToAction())
                    .put("media_open_data", new JSONObject().put("icon", getIcon()));
            return new JSONObject().put("dsp_id", "standin").put("adm", adm).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
