/*
 * Loads one Klevin interstitial ad for a numeric placement and hands it to LoadImpl as a
 * KlevinInterstitialMaterial. requestMediation parses the placement, builds an
 * InterstitialAdRequest and passes a listener to InterstitialAd.load, which ends in onLoadFailed
 * or onLoadSucceed.
 */
package com.eldedor.android.mediation.impl.kv

import android.content.Context
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.LoadImpl
import com.tencent.klevin.ads.ad.InterstitialAd
import com.tencent.klevin.ads.ad.InterstitialAdRequest

class KlevinInterstitialLoad(mediationSpace: Int, placement: String?, loaderType: IMaterialLoaderType?) :
    LoadImpl(mediationSpace, placement, loaderType) {

    /**
     * No eCPM is reported for this loader, and the listener never calls any eCPM update method.
     */
    override fun supportEcpmUpdate(): Boolean {
        return false
    }

    override fun getSSPId(): Int {
        return 137
    }

    override fun requestMediation(context: Context?, count: Int) {
        // A non-numeric placement fails the load with a message naming it and stops before any
        // request is sent.
        val placementId = try {
            mPlacement.toLong()
        } catch (e: NumberFormatException) {
            onLoadFailed("wrong placement $mPlacement, the placement must be a number")
            e.printStackTrace()
            return
        }

        val interstitialAdRequest = InterstitialAdRequest.Builder().apply {
            setPosId(placementId)
        }.build()
        InterstitialAd.load(interstitialAdRequest, object : InterstitialAd.InterstitialAdLoadListener {
            override fun onAdLoaded(ad: InterstitialAd?) {
                adLoaded(ad)
            }

            override fun onAdLoadError(code: Int, message: String?) {
                onLoadFailed(code, message)
            }


            private fun adLoaded(ad: InterstitialAd?) {
                // A null ad delivered through the success callback is treated as a failed load.
                if (ad == null) {
                    onLoadFailed("empty ad")
                    return
                }
                onLoadSucceed(KlevinInterstitialMaterial(ad))
            }
        })



    }

}
