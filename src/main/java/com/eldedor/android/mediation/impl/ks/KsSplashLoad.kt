/*
 * Requests one KsAdSDK splash ad for a numeric placement and reports the result through the
 * LoadImpl callbacks. requestMediation parses the placement, builds a KsScene and gives a listener
 * to the SDK load manager. The listener either fails the load, or reports an eCPM and then wraps
 * the ad in KsSplashMaterial for onLoadSucceed.
 */
package com.eldedor.android.mediation.impl.ks

import android.content.Context
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsSplashScreenAd
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.LoadImpl

internal class KsSplashLoad(
    mediationSpace: Int,
    placement: String,
    materialLoaderType: IMaterialLoaderType
) : LoadImpl(mediationSpace, placement, materialLoaderType) {

    /**
     * Declares eCPM updates supported; every onSplashScreenAdLoad call below ends in either
     * onEcpmUpdated or onEcpmUpdateFailed.
     */
    override fun supportEcpmUpdate(): Boolean = true

    override fun getSSPId(): Int {
        return 109
    }

    override fun requestMediation(context: Context?, count: Int) {
        // A placement that is not a whole number, such as "abc" or "12.5", fails the load with
        // "wrong placement" and returns before any SDK request is made.
        val posId = try {
            mPlacement.toLong()
        } catch (e : NumberFormatException) {
            e.printStackTrace()
            onLoadFailed("wrong placement")
            return
        }
        val scene = KsScene.Builder(posId).build()
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, object : KsLoadManager.SplashScreenAdListener {
            override fun onRequestResult(adNumber: Int) {
                //do nothing
            }

            override fun onError(code: Int, msg: String?) {
                onLoadFailed(code, msg)
            }

            override fun onSplashScreenAdLoad(ksSplashScreenAd: KsSplashScreenAd?) {
                if (ksSplashScreenAd == null) {
                    // A null ad reports the eCPM failure first and then the load failure.
                    onEcpmUpdateFailed()
                    onLoadFailed("ad is null")
                } else {
                    // The SDK price is divided by 100, so 1234 becomes 12.34; a negative price is
                    // reported as an eCPM failure, but the ad still loads successfully.
                    if (ksSplashScreenAd.getECPM() >= 0) {
                        onEcpmUpdated(ksSplashScreenAd.getECPM() / 100.0)
                    } else {
                        onEcpmUpdateFailed()
                    }
                    onLoadSucceed(KsSplashMaterial(ksSplashScreenAd))
                }
            }
        })

    }
}
