/*
 * Shows a full-screen video ad in an activity of its own. setPendingAd stores the ad in a static
 * field, and onCreate takes it from there and shows it on this activity. A receiver for the close
 * broadcast finishes the activity when the broadcast carries this ad's hash.
 */
package com.eldedor.android.mediation.impl.tt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Shows a full-screen video when no activity is in front. setPendingAd must be called before this
 * activity starts; it stays until the close broadcast of that ad's material
 * (TTFullScreenPopupMaterial.onClose) arrives.
 */
public class TTRelayVideoPopupActivity extends Activity {

    private static TTFullScreenVideoAd pendingAd;

    private TTFullScreenVideoAd ad;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for other ads carry other hashes and are ignored, so each close finishes
            // only the activity showing that ad.
            if (ad != null && intent.getIntExtra("material_hash", 0) == ad.hashCode()) {
                finish();
            }
        }
    };

    static void setPendingAd(TTFullScreenVideoAd ad) {
        pendingAd = ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = pendingAd;
        // Cleared at once, so a later start without a new setPendingAd finishes instead of showing
        // the same ad again.
        pendingAd = null;
        if (ad == null) {
            finish();
            return;
        }
        IntentFilter filter = new IntentFilter("com.eldedor.android.mediation.ttclose");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, filter);
        }
        ad.showFullScreenVideoAd(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered only when an ad was taken, so this check keeps
        // unregisterReceiver, which throws for a receiver that was never registered, from running
        // in that case.
        if (ad != null) {
            unregisterReceiver(closeReceiver);
            ad = null;
        }
    }
}
