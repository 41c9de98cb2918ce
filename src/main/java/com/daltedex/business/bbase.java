package com.daltedex.business;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.daltedex.business.config.BBaseAssist;
import com.daltedex.business.config.IBConfig;
import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.business.func.noah.usage.UsageManager;
import com.daltedex.ezalter.EzalterClient;
import com.velrovo.trace.sdk.TraceSdk;

/**
 * The ad layer's registry: init starts it for the app with its IBConfig (Carrack with the Assist
 * made from the config, and the trace SDK on the same server); the getters give its parts.
 */
public class bbase {
    private static final String CHANNEL_CODE = "default";

    private static final UsageManager sUsage = new UsageManager();
    private static final CarrackManager sCarrack = new CarrackManager();
    private static final Lamech sLamech = new Lamech();
    private static final WebView sWebView = new WebView();

    private static IBConfig sConfig;

    public static void init(Application app, IBConfig config) {
        sConfig = config;
        BBaseCore.mContext = app;
        BBaseAssist assist = new BBaseAssist(config, BBaseCore.isDebug(), versionCode(app));
        sCarrack.initialize(app, assist);
        String token = getToken();
        TraceSdk.setServerAddress(assist.getServerAddress());
        TraceSdk.start(app, token == null ? "" : token, app.getPackageName());
    }

    private static int versionCode(Context context) {
        try {
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static UsageManager usage() {
        return sUsage;
    }

    public static CarrackManager carrack() {
        return sCarrack;
    }

    public static EzalterClient ezalter() {
        return EzalterClient.getInstance();
    }

    public static Lamech lamech() {
        return sLamech;
    }

    public static WebView webview() {
        return sWebView;
    }

    public static Context app() {
        return BBaseCore.app();
    }

    public static String getChannelCode() {
        return CHANNEL_CODE;
    }

    public static String getToken() {
        return sConfig.getLoginToken();
    }

    /**
     * The lamech switch, remembered in the app's preferences (off until turned on); usable before
     * init.
     */
    public static class Lamech {
        private static final String KEY_TURNED_ON = "turned_on";

        private SharedPreferences prefs() {
            return ActivityThread.currentApplication().getSharedPreferences("bbase_lamech", Context.MODE_PRIVATE);
        }

        public boolean isTurnedOn() {
            return prefs().getBoolean(KEY_TURNED_ON, false);
        }

        public void turnOn() {
            prefs().edit().putBoolean(KEY_TURNED_ON, true).apply();
        }

        public void turnOff() {
            prefs().edit().putBoolean(KEY_TURNED_ON, false).apply();
        }

        /** The feature behind the switch is not rebuilt; the resume is only logged. */
        public void onMainActivityResume(String activityClassName) {
            Log.i("bbase", "lamech " + isTurnedOn() + ", main activity resumed: " + activityClassName);
        }
    }

    public static class WebView {
        /** Opens the URL in the device's default browser. */
        public void openUseDefaultWebView(String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app().startActivity(intent);
        }
    }
}
