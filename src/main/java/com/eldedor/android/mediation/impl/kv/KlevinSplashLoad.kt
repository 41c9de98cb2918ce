/*
 * Requests one Klevin splash ad for the placement and reports the result to LoadImpl's listener.
 * Success gives a SplashMaterial; a load error gives the SDK's code. The count parameter is not
 * used, so a request yields at most one material.
 */
package com.eldedor.android.mediation.impl.kv

import android.content.Context
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.LoadImpl
import com.tencent.klevin.ads.ad.SplashAd
import com.tencent.klevin.ads.ad.SplashAdRequest

class KlevinSplashLoad(mediationSpace: Int, placement: String?, loaderType: IMaterialLoaderType?) :
    LoadImpl(mediationSpace, placement, loaderType) {

    override fun getSSPId(): Int {
        // Shares its SSP id with KlevinRewardLoad.
        return 137
    }

    override fun requestMediation(context: Context?, count: Int) {
        // The placement must be numeric. Otherwise the load fails before any request is made.
        val placementId = try {
            // For example, "987" gives 987, while "splash_a" fails the load with code -1 and no
            // request is sent.
            mPlacement.toLong()
        } catch (e: NumberFormatException) {
            onLoadFailed("wrong placement $mPlacement, the placement must be a number")
            e.printStackTrace()
            return
        }

        val request = SplashAdRequest.Builder().apply {
            setPosId(placementId)
        }.build()
        SplashAd.load(request, object : SplashAd.SplashAdLoadListener {
            override fun onAdLoaded(ad: SplashAd?) {
                // A null ad fails the load rather than wrapping a missing ad.
                if (ad == null) {
                    onLoadFailed("empty ad")
                    return
                }
                onLoadSucceed(SplashMaterial(ad))
            }

            override fun onAdLoadError(code: Int, message: String?) {
                // The SDK's own error code reaches the engine instead of UNKNOWN_ERROR.
                onLoadFailed(code, message)
            }
        })
    }
}
