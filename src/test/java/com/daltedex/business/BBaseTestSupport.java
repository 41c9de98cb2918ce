package com.daltedex.business;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.utils.carrack.sdk.Carrack;
import com.android.utils.carrack.sdk.CarrackTestSupport;
import com.daltedex.business.ad.CTAdManager;
import com.daltedex.business.config.IBConfig;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared by the ad layer's tests: the ad layer started as the game starts it, over the stand-in
 * config server (its configs handed over, the mediation engine ready), then a resumed activity
 * whose content is a container; what the game's ad listener heard; the full-screen ad on screen;
 * the ad layer's usage records.
 */
public class BBaseTestSupport {
    public static final String TOKEN = "token-7";

    public Activity activity;
    public FrameLayout container;

    /** What the game's listener heard, in order. */
    public static class Heard implements CTAdManager.CTInterstitialAdListener, CTAdManager.CTRewardedVideoAdListener,
            CTAdManager.CTBannerAdListener, CTAdManager.CTNativeAdListener, CTAdManager.CTAdLoadListener {
        public final List<String> events = new ArrayList<>();

        @Override public void onShown() { events.add("shown"); }
        @Override public void onShowFailed(int errorCode) { events.add("failed " + errorCode); }
        @Override public void onClick() { events.add("click"); }
        @Override public void onClose() { events.add("close"); }
        @Override public void onReward() { events.add("reward"); }
        @Override public void onSuccess() { events.add("loaded"); }
        @Override public void onFailed() { events.add("load failed"); }
    }

    /** An IBConfig that gives the login token and nothing else (false, null). */
    public static IBConfig config() {
        return (IBConfig) Proxy.newProxyInstance(IBConfig.class.getClassLoader(), new Class<?>[]{IBConfig.class},
                (proxy, method, args) -> method.getName().equals("getLoginToken") ? TOKEN
                        : method.getReturnType() == boolean.class ? false : null);
    }

    public static BBaseTestSupport start() throws Exception {
        CarrackTestSupport.startServer();
        CarrackTestSupport.fresh();
        bbase.init((Application) RuntimeEnvironment.getApplication(), config());
        Method ready = Carrack.mediationManager.getClass().getDeclaredMethod("isReady");
        ready.setAccessible(true);
        CarrackTestSupport.awaitConfig();
        CarrackTestSupport.idleUntil(() -> {
            try {
                return (boolean) ready.invoke(Carrack.mediationManager);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        BBaseTestSupport t = new BBaseTestSupport();
        t.activity = Robolectric.buildActivity(Activity.class).setup().get();
        t.container = new FrameLayout(t.activity);
        t.activity.setContentView(t.container);
        return t;
    }

    /** The close control of the full-screen ad on screen; its parent also holds the ad's box. */
    public static View fullScreenClose() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("standin_close");
    }

    public static void clickFullScreenAd() {
        ((ViewGroup) fullScreenClose().getParent()).getChildAt(1).performClick();
    }

    /** The params of the usage records of the event, in order. */
    public static List<JSONObject> records(String event) throws Exception {
        List<JSONObject> params = new ArrayList<>();
        for (JSONObject record : CarrackTestSupport.records(event)) {
            params.add(record.getJSONObject("params"));
        }
        return params;
    }
}
