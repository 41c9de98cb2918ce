/*
 * Shows a loaded KsSplashScreenAd and passes its callbacks both to the material's own hooks and to
 * the caller's ISplashListener. showSplash gets a Fragment from the SDK, with an interaction
 * listener attached, and adds that fragment into the given container. For clicks and show starts,
 * onClick or onSSPShown runs on the material before the listener is told. Bidding and eCPM convert
 * between the material's decimal price and the SDK's integer price by a factor of 100.
 */
package com.eldedor.android.mediation.impl.ks

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.kwad.sdk.api.KsSplashScreenAd
import com.eldedor.android.mediation.api.ISplashListener
import com.eldedor.android.mediation.impl.SplashMaterialImpl

internal class KsSplashMaterial(private val splashAd: KsSplashScreenAd) : SplashMaterialImpl() {

    override fun showSplash(
        activity: Activity, adContainer: ViewGroup, splashListener: ISplashListener?
    ) {
        // Only a FragmentActivity has a supportFragmentManager that can host the ad fragment, so
        // any other activity gets onError and nothing is shown.
        if (activity !is FragmentActivity) {
            Log.e("mediation", "$activity dose not extends FragmentActivity, can't show kuaishou splash ad.")
            splashListener?.onError()
            return
        }
        val adFragment: Fragment? = splashAd.getFragment(object : KsSplashScreenAd.SplashScreenAdInteractionListener {
            override fun onDownloadTipsDialogShow() {
                // skip
            }

            override fun onDownloadTipsDialogDismiss() {
                // skip
            }

            override fun onDownloadTipsDialogCancel() {
                // skip
            }

            override fun onAdClicked() {
                onClick()
                splashListener?.onClick()
            }

            override fun onAdShowError(code: Int, extra: String?) {
                splashListener?.onError()
            }

            override fun onAdShowStart() {
                onSSPShown()
                splashListener?.onPresent()
            }

            // A natural end and a skip both reach the caller as the same onSkipOrFinish callback.
            override fun onAdShowEnd() {
                splashListener?.onSkipOrFinish()
            }

            override fun onSkippedAd() {
                splashListener?.onSkipOrFinish()
            }
        })
        // When the SDK returns no fragment or the container lookup fails, the method ends without
        // attaching anything and without calling the listener; commitAllowingStateLoss lets the
        // add run even after the activity state has been saved.
        if (adFragment != null && activity.findViewById<View>(adContainer.id) != null) {
            // only attach when the container is part of the activity's layout
            activity.supportFragmentManager.beginTransaction().add(adContainer.id, adFragment).commitAllowingStateLoss()
        }
    }

    override fun getRawAd(): Any {
        return splashAd
    }

    override fun biddingWin(ackEcpm: Double) {
        // Only a positive price is passed on; it is multiplied by 100 and truncated, so 12.345
        // becomes 1234.
        if (ackEcpm > 0) {
            splashAd.setBidEcpm((ackEcpm * 100).toInt())
        }
    }

    override fun destroy() {
    }

    override fun getEcpm(): Double {
        // Read from the SDK on each call, using the same divide-by-100 scale as the loader.
        return splashAd.getECPM() / 100.0
    }

    override fun getMaterialType(): Int {
        return 84
    }
}
