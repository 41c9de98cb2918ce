/*
 * Collects one ad's tracking fields into a JSONObject through the chained Builder setters, then
 * wraps that JSONObject in an Adm whose toString gives it as JSON text. Each setter goes through
 * put and returns the same Builder, so calls chain in any order, and a later call for a key
 * replaces the earlier value. build passes the builder's own JSONObject to Adm without copying it,
 * so setters called after build also change that Adm.
 */
package com.eldedor.android.mediation.tracking;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a network tells of one ad, for tracking. toString gives it as JSON.
 */
public class Adm {
    /**
     * The only state; getApp reads it and toString writes it out.
     */
    private final JSONObject json;

    private Adm(JSONObject json) {
        this.json = json;
    }

    /** The app's package name; null when not known. */
    public String getApp() {
        // The has check is needed because optString gives an empty string for a missing key; with
        // it, an Adm built without app returns null.
        return json.has("app") ? json.optString("app") : null;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public static class Builder {
        private final JSONObject json = new JSONObject();

        /**
         * A JSONException is printed and dropped, so that key stays unset while the chain goes on;
         * org.json removes the key when the value is null, so passing null clears an earlier
         * value.
         */
        private Builder put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /** The network's raw data. */
        public Builder ext(Object ext) {
            return put("ext", ext);
        }

        public Builder title(String title) {
            return put("title", title);
        }

        public Builder description(String description) {
            return put("description", description);
        }

        public Builder source(String source) {
            return put("source", source);
        }

        /** native, splash, interstitial, rewarded_video, banner, ... */
        public Builder format(String format) {
            return put("format", format);
        }

        public Builder icon(String icon) {
            return put("icon", icon);
        }

        public Builder image(String image) {
            return put("image", image);
        }

        public Builder images(List<String> images) {
            // A null list goes to put as null and so removes any earlier images entry.
            return put("images", images == null ? null : new JSONArray(images));
        }

        /** 0 default; 1, 2: app or download. */
        public Builder convType(int convType) {
            return put("conv_type", convType);
        }

        public Builder app(String app) {
            return put("app", app);
        }

        /** Slots may be null. */
        public Builder clickUrl(List<String> clickUrl) {
            return put("click_url", clickUrl == null ? null : new JSONArray(clickUrl));
        }

        public Builder callToAction(String callToAction) {
            return put("call_to_action", callToAction);
        }

        public Builder adType(String adType) {
            return put("ad_type", adType);
        }

        public Adm build() {
            // The Adm gets the builder's JSONObject itself, not a copy.
            return new Adm(json);
        }
    }
}
