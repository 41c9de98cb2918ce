/*
 * Shows one splash ad full-screen for the ad unit number passed as the "tu" extra, reports the
 * outcome to a CutScreenAdListener, and finishes. ShowCusScreenAdActivity fills the static
 * listener slot and starts the activity. onCreate parses the extra, sets a full-screen FrameLayout
 * as content and posts doShowSplashAd. That method records an attempt through bbase.usage(),
 * fetches material from bbase.carrack() and turns each ad callback into a listener call.
 */
package com.game.matrix.happyboss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.ISplashMaterial;
import com.tencent.smtt.utils.Md5Utils;

import java.util.HashMap;

public class CutScreenAdActivity extends FragmentActivity {

    /**
     * Default ad unit, kept when the extra is missing or not a number.
     */
    private int splashTu = 884015;

    private FrameLayout adContainer;

    private String Tag="CutScreenAdActivity";
    /**
     * Static single slot: each ShowCusScreenAdActivity call replaces it, and onDestroy clears it
     * unless a later call has replaced it.
     */
    public static CutScreenAdListener mListener;
    /**
     * Captured when the instance is built, which is after ShowCusScreenAdActivity has set
     * mListener, so it holds the listener of the call that launched this activity.
     */
    private final CutScreenAdListener ownListener = mListener;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        try {
            // A null extra or non-numeric text throws, and the exception is ignored, leaving
            // splashTu at its default.
            splashTu = Integer.parseInt(intent.getStringExtra("tu"));
        }catch (Exception e){}
        initSplashAd();

        // Queued on the main thread so the ad is shown after onCreate returns and the container is
        // already the content view.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                doShowSplashAd();
            }
        });
    }

    public static void ShowCusScreenAdActivity(Activity context, String tu, CutScreenAdListener listener){
        CutScreenAdActivity.mListener = listener;
        Intent intent=new Intent(context, CutScreenAdActivity.class);
        intent.putExtra("tu",tu);
        context.startActivity(intent);
    }

    private void initSplashAd(){
        adContainer = new FrameLayout(this);
        adContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        adContainer.setId(com.unity3d.player.R.id.unitygame_splash_ad_container);
        adContainer.setVisibility(View.VISIBLE);
        setContentView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void doShowSplashAd(){
        // Tag that ties together the outcome records of one showing, hashed from the unit number
        // and the current millis; unit 884015 at millis 42 hashes "88401542". The attempt record
        // below does not carry it.
        final  String recordS = Md5Utils.getMD5(String.valueOf(splashTu) + System.currentTimeMillis());
        HashMap<String, String> usge = new HashMap<>();
        usge.put("event", "CutScreenAd");
        usge.put("adtype", "CutScreenAd");
        // show_if marks each record: 2 for the attempt, 1 when presented, 0 for no material or an
        // error.
        usge.put("show_if", "2");
        usge.put("tu", String.valueOf(splashTu));
        bbase.usage().record("path_mysuccess", usge);

        ISplashMaterial splashMaterial = bbase.carrack().fetchSplashMaterial(splashTu);  // 获取开屏广告
        // With no material to show, failure is reported and the activity closes before any ad view
        // is added.
        if (splashMaterial == null) {
            //usge记录开始
            HashMap<String, String> usge1 = new HashMap<>();
            usge1.put("event", "CutScreenAd");
            usge1.put("adtype", "CutScreenAd");
            usge1.put("show_if", "0");
            usge1.put("recordS", recordS);
            usge1.put("timestamp",String.valueOf(System.currentTimeMillis()));
            usge1.put("tu", String.valueOf(splashTu));
            bbase.usage().record("path_mysuccess", usge1);
            //usge记录结束
            if (mListener != null){
                mListener.onShowFail();
            }
            finish();
            return;
        }

        // onPresent reports success but leaves the activity open; a click, onError and
        // onSkipOrFinish each finish it.
        splashMaterial.showSplash(CutScreenAdActivity.this, adContainer, new ISplashListener() {    //创建展示广告
            @Override
            public void onPresent() {

                if (mListener != null){
                    mListener.onShowSuccess();
                }
                //usge记录开始
                HashMap<String, String> usge = new HashMap<>();
                usge.put("event", "CutScreenAd");
                usge.put("adtype", "CutScreenAd");
                usge.put("show_if", "1");
                usge.put("recordS", recordS);
                usge.put("timestamp",String.valueOf(System.currentTimeMillis()));
                usge.put("tu", String.valueOf(splashTu));
                bbase.usage().record("path_mysuccess", usge);
                //usge记录结束
            }

            @Override
            public void onClick() {
                Log.i(Tag, "splash ad clicked");
                // A click closes after 500 ms on a Handler bound to the calling thread's looper,
                // and reports onClose rather than a failure.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener!=null) mListener.onClose();
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onError() {

                //usge记录开始
                HashMap<String, String> usge = new HashMap<>();
                usge.put("event", "CutScreenAd");
                usge.put("adtype", "CutScreenAd");
                usge.put("show_if", "0");
                usge.put("recordS", recordS);
                usge.put("timestamp",String.valueOf(System.currentTimeMillis()));
                usge.put("tu", String.valueOf(splashTu));
                bbase.usage().record("path_mysuccess", usge);
                //usge记录结束
                if (mListener != null){
                    mListener.onShowFail();
                }
                finish();
                Log.i(Tag, "splash ad load fail");
            }

            @Override
            public void onSkipOrFinish() {
                Log.i(Tag, "splash ad onSkipOrFinish");
                if (mListener != null){
                    mListener.onClose();
                }
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compared by reference with the listener captured at construction.
        if (mListener == ownListener) {
            mListener = null;
        }
    }
}
