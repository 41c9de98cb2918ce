/*
 * Passes a loaded reward video ad to a short-lived activity, which starts the SDK's playback from
 * it and then finishes at once. The ad travels through a static slot set by relay, not through the
 * intent.
 */
package com.eldedor.android.mediation.impl.ks

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsVideoPlayConfig

/**
 * relay() must be called before this activity starts, because onCreate reads the ad from the
 * static slot and empties it.
 */
class KSRelayIncentivePopupActivity : Activity() {

    companion object {
        /**
         * Holds one ad at a time; a second relay before onCreate replaces the first.
         */
        private var pendingAd: KsRewardVideoAd? = null

        @JvmStatic
        fun relay(ad: KsRewardVideoAd?) {
            pendingAd = ad
        }
    }

    private var rewardVideoAd: KsRewardVideoAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //设置窗口不可触摸
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        rewardVideoAd = pendingAd
        pendingAd = null
        val playConfig =
                KsVideoPlayConfig.Builder().showLandscape(KSPlatform.landscape).build()
        // If no ad was relayed, nothing is shown, but the activity still finishes.
        rewardVideoAd?.showRewardVideoAd(this@KSRelayIncentivePopupActivity, playConfig)
        //立马finish
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops this instance's reference to the ad once the activity is destroyed.
        rewardVideoAd = null
    }
}
