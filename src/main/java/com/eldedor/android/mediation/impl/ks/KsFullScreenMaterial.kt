/*
 * Wraps one KsFullScreenVideoAd as a popup material that reports its price, takes the winning bid
 * and shows itself. Construction registers the SDK interaction listener, which forwards clicks,
 * play start as the exposure, and page dismissal to the base callbacks and KSPlatform tracking.
 * Showing uses the platform's current activity when one exists; otherwise the ad is handed to
 * KSRelayVideoPopupActivity, started from the app context.
 */
package com.eldedor.android.mediation.impl.ks

import android.content.Intent
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsVideoPlayConfig
import com.eldedor.android.mediation.impl.PopupMaterialImpl

class KsFullScreenMaterial(private val ad: KsFullScreenVideoAd) : PopupMaterialImpl() {
    override fun getMaterialType(): Int {
        return 81
    }

    override fun getEcpm(): Double {
        return ad.ecpm / 100.0
    }

    /**
     * A non-positive bid is ignored; otherwise the price is multiplied by 100 and truncated, so
     * 12.345 is sent as 1234.
     */
    override fun biddingWin(ackEcpm: Double) {
        if (ackEcpm > 0) {
            ad.setBidEcpm((100 * ackEcpm).toInt())
        }
    }

    override fun getRawAd(): Any {
        return ad
    }

    override fun showAsPopup(): Boolean {
        val activity = KSPlatform.sPlatformUniform.activityContext
        if (activity != null) {
            val config = KsVideoPlayConfig.Builder()
                    .showLandscape(KSPlatform.landscape)
                    .build()
            ad.showFullScreenVideoAd(activity, config)
        } else {
            // The ad is handed over before the activity is started.
            KSRelayVideoPopupActivity.relay(ad)
            val intent = Intent(KSPlatform.getAppContext(), KSRelayVideoPopupActivity::class.java)
            // The app context is not an activity, so starting an activity from it needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            KSPlatform.getAppContext().startActivity(intent)
        }

        // Returns true on both paths, whether the ad was shown directly or relayed.
        return true
    }

    override fun destroy() {}

    init {
        ad.setFullScreenVideoAdInteractionListener(object : KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdClicked() {
                onClick()
                KSPlatform.sPlatformUniform.trackAdClick(this@KsFullScreenMaterial)
            }

            override fun onPageDismiss() {
                onClose()
            }

            override fun onVideoPlayError(code: Int, extra: Int) {}
            override fun onVideoPlayEnd() {}
            override fun onVideoPlayStart() {
                // Exposure is counted when the video starts playing, as this listener gets no
                // separate show callback.
                onSSPShown()
                KSPlatform.sPlatformUniform.trackAdExpose(ad, this@KsFullScreenMaterial)
            }

            override fun onSkippedVideo() {}
        })
    }
}
