// Stand-in for the Naga ad SDK (com.velrovo.naga.ads), not the real SDK: only the members that
// this project calls, and the load of its loader. A video ad that opens a page, or, where the
// placement's last digit is 9, an app ad (interaction type 1) with its app's details, which a
// click downloads; the host draws it and reports its exposures and clicks, which the stand-in records.
package com.velrovo.naga.ads;

import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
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
        if (getInteractionType() == 1 && downloadListener != null) {
            download(view.getContext().getApplicationContext().getCacheDir(), downloadListener);
        }
    }

    /** Writes a small file for the app into the folder, telling the listener its progress. */
    private void download(File folder, AppDownloadListener listener) {
        StandInAds.post(() -> {
            listener.onDownloadActive(50);
            File apk = new File(folder, packageName() + ".apk");
            try (FileOutputStream out = new FileOutputStream(apk)) {
                out.write(("stand-in download of " + packageName()).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                listener.onDownloadFailed();
                return;
            }
            listener.onDownloadActive(100);
            listener.onDownloadFinished(apk.getPath());
        });
    }

    private String packageName() {
        return "standin.app" + placement.replaceAll("\\D", "");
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

    /** The price in the unit that the adapter hands on: cents / 100; 0 when the placement has no digits. */
    public double getPrice() {
        return Math.max(StandInAds.price(placement), 0) / 100.0;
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

    /** An app ad's app details, made from the placement; null for the ads that open a page. */
    public Map<String, Object> getOpenData() {
        if (getInteractionType() != 1) return null;
        Map<String, Object> data = new HashMap<>();
        data.put("app_pkg_label", "App " + placement);
        data.put("app_version", "1.0." + StandInAds.price(placement));
        data.put("app_developer", "Developer of " + placement);
        data.put("privacy_policy", StandInAds.landingUrl(placement + "-privacy"));
        try {
            data.put("permission_list", new JSONArray()
                    .put(new JSONObject().put("title", "Storage").put("desc", "Keeps the files of " + placement))
                    .put(new JSONObject().put("title", "Network").put("desc", "Loads the pages of " + placement))
                    .toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }

    /** 1: an app to download (a placement whose last digit is 9); 0: an ad that opens a page. */
    public int getInteractionType() {
        return placement.endsWith("9") ? 1 : 0;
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
            if (getInteractionType() == 1) adm.put("app_pkg_name", packageName());
            return new JSONObject().put("dsp_id", "standin").put("adm", adm).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
