/*
 * Wraps a KsRewardVideoAd as an incentive material. Price and bid use the same conversion as the
 * other Ks materials: the SDK value divided or multiplied by 100. The show method prefers the
 * Activity passed in, then the platform's current activity, and otherwise relays the ad to
 * KSRelayIncentivePopupActivity. The listener set at construction tracks clicks both in KSPlatform
 * and in the ZG API and reports video completion. It also remembers whether the reward was
 * verified, so closing the page without a reward calls onDismiss before onClose.
 */
package com.eldedor.android.mediation.impl.ks

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsVideoPlayConfig
import com.eldedor.android.mediation.api.Repository
import com.eldedor.android.mediation.impl.IncentiveMaterialImpl
import com.eldedor.android.mediation.tracking.Adm

class KsIncentiveMaterial(private val ad: KsRewardVideoAd) : IncentiveMaterialImpl() {

    override fun getMaterialType(): Int {
        return 80
    }

    /**
     * The package name comes from the Adm that KsAdmUtils builds for this ad; it is null when that
     * Adm is null.
     */
    override fun getPkgName(): String? {
        return KsAdmUtils().getAdm(ad)?.app
    }

    override fun getEcpm(): Double {
        return ad.ecpm / 100.0
    }

    override fun biddingWin(ackEcpm: Double) {
        if (ackEcpm > 0) {
            ad.setBidEcpm((100 * ackEcpm).toInt())
        }
    }

    override fun getRawAd(): Any {
        return ad
    }

    override fun show(context: Context): Boolean {

        val config = KsVideoPlayConfig.Builder()
                .showLandscape(KSPlatform.landscape)
                .build()
        if (context is Activity) {
            ad.showRewardVideoAd(context, config)
        } else {
            val activity = KSPlatform.sPlatformUniform.activityContext
            if (activity != null) {
                ad.showRewardVideoAd(activity, config)
            } else {
                KSRelayIncentivePopupActivity.relay(ad)
                // This branch is reached only when context is not an Activity, so the relay
                // activity is started with NEW_TASK from that context.
                val intent = Intent(context, KSRelayIncentivePopupActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }

        // Returns true on all three paths.
        return true
    }

    override fun destroy() {}

    init {
        ad.setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener {
            override fun onAdClicked() {
                onClick()
                KSPlatform.sPlatformUniform.trackAdClick(this@KsIncentiveMaterial)
                val zgApi = Repository.getZGApi()
                // When Repository has no ZG API this click tracking is skipped; otherwise it sends
                // this ad's Adm and the current updatedEcpm.
                zgApi?.trackAppAd(materialSpace, configId, sspId, placement, outerGroupIndex,
                        innerGroupIndex, null, null, ad.toRewardVideoAdm(), null,true, updatedEcpm)
            }

            override fun onPageDismiss() {
                // A page closed before onRewardVerify fired counts as a dismissal without reward;
                // onClose runs in both cases.
                if (!mRewarded) {
                    onDismiss()
                }
                onClose()
            }

            override fun onVideoPlayError(code: Int, extra: Int) {}
            override fun onVideoPlayEnd() {
                onVideoComplete()
            }

            override fun onVideoPlayStart() {
                onSSPShown()
                KSPlatform.sPlatformUniform.trackAdExpose(ad, this@KsIncentiveMaterial)
            }

            override fun onVideoSkipToEnd(duration: Long) {}
            // The flag lives on this listener, so there is one per material; only onRewardVerify
            // sets it and nothing resets it.
            var mRewarded = false
            override fun onRewardVerify() {
                mRewarded = true
                // The reward is reported with the fixed arguments 0f and an empty string.
                onRewarded(0f, "")
            }

            override fun onRewardStepVerify(taskType: Int, currentTaskStatus: Int) {
            }
        })
    }
}

/**
 * The tracking Adm of a reward video ad, as KsAdmUtils builds it.
 */
private fun KsRewardVideoAd.toRewardVideoAdm(): Adm? = KsAdmUtils().getAdm(this)
