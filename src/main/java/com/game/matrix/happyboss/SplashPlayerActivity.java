/*
 * Runs the Unity game screen and decides on each launch whether to overlay a splash ad. onCreate
 * first adds one to today's stored launch count. If the "BBaseInitKey" flag is stored, it then
 * builds a full-screen ad container and shows the ad once the count reaches a remotely set
 * threshold. Ad callbacks hide the container, report outcomes to Unity through UnitySendMessage,
 * and log events through bbase.usage(). onUnityEnterHomePage sets a flag that makes an ad arriving
 * after that point be dropped.
 */
package com.game.matrix.happyboss;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.SharePreUtils;
import com.eldedor.android.mediation.api.ISplashListener;
import com.tencent.smtt.utils.Md5Utils;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SplashPlayerActivity extends CustomUnityPlayerActivity {
    private static final String TAG = "SplashPlayerActivity";
    /**
     * Built in initSplashAd and passed to showSplashAd; it is hidden and emptied on error, on skip
     * or finish, after a click, or when the ad presents too late.
     */
    private FrameLayout adContainer;
    private int splashTu = 884012;
    /**
     * Set only by onUnityEnterHomePage; when it is already true as the ad presents, onPresent
     * discards the ad instead of keeping it on screen.
     */
    private boolean isGameLoadingFinished = false;
    private String Tag = "SplashPlayerActivity";

    /**
     * Holds "yyyy-MM-dd,N", today's launch count; LAST_OPEN_TIME_KEY receives the epoch millis of
     * the last ad that presented before the home page.
     */
    private final String OPEN_COUNT_KEY = "APP_TODAY_OPEN_COUNT";
    private final String LAST_OPEN_TIME_KEY = "LAST_OPEN_TIME_KEY";
    private int OPENCOUNT_MAXTIME_SEC = 2;

    public void onUnityClickUserAgreement() {
        Log.i("SplashPlayerActivity", "onUnityClickUserAgreement");
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread, so initBBase runs there whichever thread calls this
                // method.
                LauncherApplication.initBBase();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launch is counted before checkAndShowSplashAd reads the count, so the first launch
        // of a day already sees 1.
        saveTodayOpenCount(1);

        // initSplashAd must run before checkAndShowSplashAd, because showSplashAd renders into the
        // adContainer it creates.
        if (PrefUtil.getBoolean("BBaseInitKey", false)) {
            Log.d(TAG, "onCreate: auto init BBase");

            // 初始化开屏广告
            initSplashAd();

            // 检查并显示开屏广告
            checkAndShowSplashAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String activityClassName = getClass().getName();
        Log.d(TAG, "onResume: className " + activityClassName);
        if (PrefUtil.getBoolean("BBaseInitKey", false)) {
            // The concrete class name is forwarded only when the init flag is set, the same
            // condition onCreate uses.
            bbase.lamech().onMainActivityResume(activityClassName);
        }
    }

    public void showCutScreenAd(String tu, CutScreenAdListener listener) {
        CutScreenAdActivity.ShowCusScreenAdActivity(SplashPlayerActivity.this, tu, listener);
    }

    public void onUnityEnterHomePage() {
        Log.i(Tag, "splash ad onUnityEnterHomePage");
        isGameLoadingFinished = true;
    }

    /**
     * 开屏广告加载结束
     */
    private void notifyAdLoadFinish_A2U(boolean isSuc) {
        // Unity's GameMain object receives "1" for a loaded ad or "0" for a failed one.
        UnityPlayer.UnitySendMessage("GameMain", "LaunchAdLoadFinish_A2U", isSuc ? "1" : "0");
    }

    /**
     * 开屏广告展示结束
     */
    private void notifyAdShowFinish_A2U(boolean isSuc) {
        UnityPlayer.UnitySendMessage("GameMain", "LaunchAdShowFinish_A2U", isSuc ? "1" : "0");
    }

    /**
     * 初始化开屏广告
     */
    private void initSplashAd() {
        adContainer = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        adContainer.setLayoutParams(layoutParams);
        // The id marks the view as the splash container. addContentView places it above the
        // existing Unity content, so the ad draws on top of the game.
        adContainer.setId(com.unity3d.player.R.id.unitygame_splash_ad_container);
        adContainer.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addContentView(adContainer, params);
    }

    /**
     * 检查并显示开屏广告
     */
    private void checkAndShowSplashAd() {
        try {
            // The remote value is the launch number from which ads start. Zero or below is treated
            // as 1, and a non-numeric value throws into the catch, so no ad is shown.
            int startCount = Integer.parseInt(bbase.ezalter().getParamStringValue("open_ads_start_count", "1"));
            if (startCount <= 0) {
                startCount = 1;
            }
            int openCount = getTodayOpenCount();
            // For example, with "3" the first and second launches of the day (count 1, 2) return
            // here and the third (count 3) shows the ad.
            if (openCount < startCount) {
                return;
            }
            showSplashAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSplashAd() {
        // One hash of the tu and the current millis per attempt. It is reused in every record
        // below, so the request event and the outcome event share an id.
        String recordS = Md5Utils.getMD5(String.valueOf(splashTu) + System.currentTimeMillis());

        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("event", "SplashAd");
        valueMap.put("adtype", "splash");
        //是否调用到广告展示
        valueMap.put("show_if", "2");
        valueMap.put("recordS", recordS);
        valueMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        valueMap.put("tu", String.valueOf(splashTu));
        // show_if "2" marks the request; the callbacks record "1" for an ad kept on screen and "0"
        // for one dropped or failed.
        bbase.usage().record("path_mysuccess", valueMap);

        bbase.carrack().showSplash(splashTu, "splashAd", SplashPlayerActivity.this, adContainer, new ISplashListener() {
            @Override
            public void onPresent() {
                Log.i(Tag, "splash ad load success, and isGameLoadingFinished is " + isGameLoadingFinished);
                // Before the home page is reached, the ad stays visible, its time is stored and
                // Unity gets load-finish "1". Afterwards, the ad is hidden and Unity gets no
                // load-finish message.
                if (!isGameLoadingFinished) {
                    Log.i(Tag, "splash ad load success");
                    SharePreUtils.getInstance().setStringValue(LAST_OPEN_TIME_KEY, String.valueOf(System.currentTimeMillis()));
                    notifyAdLoadFinish_A2U(true);

                    HashMap<String, String> valueMap = new HashMap<>();
                    valueMap.put("event", "SplashAd");
                    valueMap.put("adtype", "splash");
                    //是否调用到广告展示
                    valueMap.put("show_if", "1");
                    valueMap.put("recordS", recordS);
                    valueMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
                    valueMap.put("tu", String.valueOf(splashTu));
                    bbase.usage().record("path_mysuccess", valueMap);
                } else {
                    // 隐藏广告视图
                    adContainer.setVisibility(View.GONE);
                    adContainer.removeAllViews();
                    Log.i(Tag, "splash ad load success,but game is loading suc");

                    HashMap<String, String> valueMap = new HashMap<>();
                    valueMap.put("event", "SplashAd");
                    valueMap.put("adtype", "splash");
                    //是否调用到广告展示
                    valueMap.put("show_if", "0");
                    valueMap.put("recordS", recordS);
                    valueMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
                    valueMap.put("tu", String.valueOf(splashTu));
                    bbase.usage().record("path_mysuccess", valueMap);
                }
            }

            @Override
            public void onError() {
                adContainer.setVisibility(View.GONE);
                adContainer.removeAllViews();

                // On error Unity gets load-finish "0" and never a show-finish message for this
                // attempt.
                notifyAdLoadFinish_A2U(false);
                Log.i(Tag, "splash ad load fail");

                HashMap<String, String> valueMap = new HashMap<>();
                valueMap.put("event", "SplashAd");
                valueMap.put("adtype", "splash");
                //是否调用到广告展示
                valueMap.put("show_if", "0");
                valueMap.put("recordS", recordS);
                valueMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
                valueMap.put("tu", String.valueOf(splashTu));
                bbase.usage().record("path_mysuccess", valueMap);
            }

            @Override
            public void onClick() {
                Log.i(Tag, "splash ad clicked");

                // After a click, the container is hidden and Unity gets show-finish "1" only after
                // 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 隐藏广告视图
                        adContainer.setVisibility(View.GONE);
                        adContainer.removeAllViews();
                        notifyAdShowFinish_A2U(true);
                    }
                }, 500);
            }

            @Override
            public void onSkipOrFinish() {
                Log.i(Tag, "splash ad onSkipOrFinish");

                // 隐藏广告视图
                adContainer.setVisibility(View.GONE);
                adContainer.removeAllViews();
                // A skip or a natural end both report show-finish "1".
                notifyAdShowFinish_A2U(true);
            }
        });
    }

    /**
     * Adds openCount to today's stored count. When the stored date is not today, getTodayOpenCount
     * yields 0, so "<yesterday>,4" becomes "<today>,1".
     */
    private void saveTodayOpenCount(int openCount) {
        // 获取当前日期
        Date date = new Date();
        // The formatter uses the device's default time zone, so the count restarts at local
        // midnight.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todayStr = dateFormat.format(date);
        String result = todayStr + "," + (getTodayOpenCount() + openCount);
        SharePreUtils.getInstance().setStringValue(OPEN_COUNT_KEY, result);
    }

    /**
     * Returns 0 when nothing is stored, when the value has no comma, or when its date is not
     * today; otherwise it parses the part after the comma.
     */
    private int getTodayOpenCount() {
        String dataStr = SharePreUtils.getInstance().getStringValue(OPEN_COUNT_KEY, "");
        if (dataStr == null || dataStr.isEmpty()) {
            return 0;
        }
        String[] splits = dataStr.split(",");
        if (splits.length <= 1) {
            return 0;
        }
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todayStr = dateFormat.format(date);
        if (splits[0].equals(todayStr)) {
            return Integer.parseInt(splits[1]);
        }
        return 0;
    }
}
