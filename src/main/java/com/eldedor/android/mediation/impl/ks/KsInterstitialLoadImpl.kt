/*
 * Loads interstitial ads from the Kuaishou SDK for one placement, following the same flow as the
 * full-screen loader. The placement is parsed into a scene id and loadInterstitialAd is called.
 * The listener reports failure, an eCPM update from the highest-priced ad, and success with every
 * ad wrapped in KsInterstitialMaterial, sorted by descending eCPM. This class does not override
 * supportEcpmUpdate.
 */
package com.eldedor.android.mediation.impl.ks

import android.content.Context
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.LoadImpl

class KsInterstitialLoadImpl(mediationSpace: Int, placement: String, materialLoaderType: IMaterialLoaderType) : LoadImpl(mediationSpace, placement, materialLoaderType) {
    override fun getSSPId(): Int {
        return 109
    }

    override fun requestMediation(context: Context?, count: Int) {
        var id: Long = 0
        try {
            // On a non-numeric placement the error is only printed, and the request is made with
            // scene id 0.
            id = java.lang.Long.parseLong(mPlacement)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        val scene = KsScene.Builder(id).build()
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {
            override fun onError(code: Int, msg: String) {
                onLoadFailed(code, msg)
            }

            override fun onRequestResult(adNumber: Int) {
            }

            override fun onInterstitialAdLoad(ads: List<KsInterstitialAd>?) {
                // A null or empty list fails both the eCPM update and the load.
                if (ads == null || ads.isEmpty()) {
                    onEcpmUpdateFailed()
                    onLoadFailed("load empty list")
                } else {
                    val sortedList = ads.sortedWith(compareByDescending { it.ecpm })
                    // The best SDK eCPM is divided by 100, so 500 becomes 5.0; a negative result
                    // goes to onEcpmUpdateFailed instead.
                    val ecpm = sortedList.first().ecpm / 100.0
                    if (ecpm >= 0) {
                        onEcpmUpdated(ecpm)
                    } else {
                        onEcpmUpdateFailed()
                    }
                    onLoadSucceed(sortedList.map {
                        val material = KsInterstitialMaterial(it)
                        // Every material in the batch gets the batch size, not its index.
                        material.sequence = ads.size
                        return@map material
                    })
                }
            }
        })

    }

}
