/*
 * Loads full-screen video ads from the Kuaishou SDK (KsAdSDK) for one placement and reports the
 * outcome through the LoadImpl callbacks. The placement string becomes a numeric scene id for the
 * SDK load manager. The listener then reports the highest eCPM among the returned ads and hands on
 * every ad as a KsFullScreenMaterial, ordered from highest to lowest eCPM.
 */
package com.eldedor.android.mediation.impl.ks

import android.content.Context
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.LoadImpl

class KsFullScreenLoadImpl(mediationSpace: Int, placement: String, materialLoaderType: IMaterialLoaderType) : LoadImpl(mediationSpace, placement, materialLoaderType) {
    override fun supportEcpmUpdate(): Boolean {
        return true
    }

    override fun getSSPId(): Int {
        return 109
    }

    override fun requestMediation(context: Context?, count: Int) {
        var id: Long = 0
        try {
            // If the placement is not a number, the exception is only printed, id stays 0 and the
            // request still goes out with scene id 0.
            id = java.lang.Long.parseLong(mPlacement)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        val scene = KsScene.Builder(id).build()
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, object : KsLoadManager.FullScreenVideoAdListener {
            override fun onError(code: Int, msg: String?) {
                onLoadFailed(code, msg)
            }

            override fun onRequestResult(adNumber: Int) {

            }

            override fun onFullScreenVideoAdLoad(ads: List<KsFullScreenVideoAd>?) {
                // An empty or null result fails both the eCPM update and the load, so callers
                // waiting on either one are released.
                if (ads == null || ads.isEmpty()) {
                    onEcpmUpdateFailed()
                    onLoadFailed("load empty list")
                } else {
                    val sortedList = ads.sortedWith(compareByDescending { it.ecpm })
                    // The SDK eCPM is divided by 100, so an ad reporting 1234 gives 12.34; sorting
                    // first means this is the best price in the batch.
                    val ecpm = sortedList.first().ecpm / 100.0
                    if (ecpm >= 0) {
                        onEcpmUpdated(ecpm)
                    } else {
                        onEcpmUpdateFailed()
                    }
                    onLoadSucceed(sortedList.map {
                        val material = KsFullScreenMaterial(it)
                        // Each material gets the batch size, not its own position, so a batch of
                        // three ads sets 3 on all three.
                        material.sequence = ads.size
                        return@map material
                    })
                }
            }
        })

    }
}
