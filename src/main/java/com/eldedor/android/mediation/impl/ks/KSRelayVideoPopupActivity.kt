/*
 * Applies the same relay pattern to full-screen video ads. relay stores the ad statically, then
 * onCreate takes and clears it, starts playback with the orientation from KSPlatform.landscape and
 * finishes immediately.
 */
package com.eldedor.android.mediation.impl.ks

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsVideoPlayConfig

/**
 * relay() must be called before this activity starts, because onCreate reads the ad from the
 * static slot and empties it.
 */
class KSRelayVideoPopupActivity : Activity() {

    companion object {
        /**
         * One pending ad only; relaying again before launch overwrites it.
         */
        private var pendingVideoAd: KsFullScreenVideoAd? = null

        @JvmStatic
        fun relay(ad: KsFullScreenVideoAd?) {
            pendingVideoAd = ad
        }
    }

    private var fullScreenVideoAd: KsFullScreenVideoAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //设置窗口不可触摸
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        fullScreenVideoAd = pendingVideoAd
        // Because the slot is cleared before playback, a second launch without a new relay shows
        // nothing.
        pendingVideoAd = null
        val playConfig =
                KsVideoPlayConfig.Builder().showLandscape(KSPlatform.landscape).build()
        // A null ad skips playback, but finish below still runs.
        fullScreenVideoAd?.showFullScreenVideoAd(this@KSRelayVideoPopupActivity, playConfig)
        //立马finish
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops this instance's reference to the ad.
        fullScreenVideoAd = null
    }
}
