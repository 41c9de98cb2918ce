/*
 * Wraps one SDK feed ad as a strip material. From construction on, the init block forwards click,
 * show and dislike events to the base class and platform tracking. getAdView, addStrip and destroy
 * each ask the ad for its feed view, using the activity context when present and the app context
 * otherwise. addStrip detaches that view from any old parent and posts FeedViewRunnable to attach
 * it. Ecpm is divided by 100 on read and multiplied by 100 on bid.
 */
package com.eldedor.android.mediation.impl.ks

import android.view.View
import android.view.ViewGroup
import com.kwad.sdk.api.KsFeedAd
import com.eldedor.android.mediation.impl.StripMaterialImpl

internal class KsStripMaterial(private val mAd: KsFeedAd) : StripMaterialImpl() {

    override fun getMaterialType(): Int = 83

    init {
        mAd.setAdInteractionListener(object : KsFeedAd.AdInteractionListener {
            override fun onAdClicked() {
                this@KsStripMaterial.onClick()
                KSPlatform.sPlatformUniform.trackAdClick(this@KsStripMaterial)
            }

            override fun onAdShow() {
                this@KsStripMaterial.onSSPShown()
                KSPlatform.sPlatformUniform.trackAdExpose(mAd, this@KsStripMaterial)
            }

            // A dislike is treated as closing the material.
            override fun onDislikeClicked() {
                this@KsStripMaterial.onClose()
            }

            override fun onDownloadTipsDialogShow() {

            }

            override fun onDownloadTipsDialogDismiss() {
            }

        })
    }

    override fun pause() {

    }

    override fun resume() {

    }

    /**
     * Detaches whatever feed view the ad returns now from its parent, if it has one.
     */
    override fun destroy() {
        val feedView =
            mAd.getFeedView(KSPlatform.sPlatformUniform.getActivityContext() ?: KSPlatform.getAppContext())
        (feedView?.parent as? ViewGroup)?.removeView(feedView)
    }

    override fun getRawAd(): Any = mAd

    override fun getAdView(): View? {
        return mAd.getFeedView(KSPlatform.sPlatformUniform.getActivityContext() ?: KSPlatform.getAppContext())
    }

    override fun getEcpm(): Double = mAd.ecpm.toDouble() / 100

    override fun addStrip(parentView: ViewGroup): Boolean {
        val materialView =
            mAd.getFeedView(KSPlatform.sPlatformUniform.getActivityContext() ?: KSPlatform.getAppContext())
        (materialView?.parent as? ViewGroup)?.apply {
            removeView(materialView)
        }
        // Posted, so the add runs later from the parent's message queue. The method returns true
        // even when the feed view is null.
        parentView.post(FeedViewRunnable(materialView, parentView))
        return true
    }

    /**
     * Zero or negative acks are skipped; 1.5 sends 150.
     */
    override fun biddingWin(ackEcpm: Double) {
        if (ackEcpm > 0) {
            mAd.setBidEcpm((100 * ackEcpm).toInt())
        }
    }
}

/**
 * Puts the feed view into its parent; a null view adds nothing.
 */
private class FeedViewRunnable(private val view: View?, private val parent: ViewGroup) : Runnable {
    /**
     * A null view is skipped, so the parent stays unchanged.
     */
    override fun run() {
        view?.let { parent.addView(it) }
    }
}
