/*
 * Loads a batch of Klevin native ads for a numeric placement and delivers them to LoadImpl as a
 * list of KlevinNativeMaterial. requestMediation parses the placement, builds a NativeAdRequest
 * and passes a listener to NativeAd.load. A success with ads wraps each one in order, while an
 * error or an empty result fails the load. The loader turns off both eCPM updates and timeouts.
 */
package com.eldedor.android.mediation.impl.kv

import android.content.Context
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.LoadImpl
import com.tencent.klevin.ads.ad.NativeAd
import com.tencent.klevin.ads.ad.NativeAdRequest

internal class KlevinNativeLoad(mediationSpace: Int, placement: String?, loaderType: IMaterialLoaderType?) :
    LoadImpl(mediationSpace, placement, loaderType) {

    override fun getSSPId(): Int {
        return 137
    }

    override fun requestMediation(context: Context, count: Int) {
        // A placement that is not a whole number fails the load and returns without calling the
        // SDK.
        val placementId = try {
            mPlacement.toLong()
        } catch (e: NumberFormatException) {
            onLoadFailed("wrong placement $mPlacement, the placement must be a number")
            e.printStackTrace()
            return
        }

        val nativeAdRequest = NativeAdRequest.Builder().apply {
            setPosId(placementId)
        }.build()


        NativeAd.load(nativeAdRequest, object : NativeAd.NativeAdLoadListener {

            private fun adsLoaded(ads: List<NativeAd>?) {
                // Null and empty lists fail in the same way, so onLoadSucceed always receives at
                // least one material.
                if (ads == null || ads.isEmpty()) {
                    onLoadFailed("empty ad")
                    return
                }
                val result = ArrayList<EmbeddedMaterialImpl>(ads.size)
                for (index in ads.indices) {
                    val embeddedMaterial = KlevinNativeMaterial(ads[index])
                    // sequence records each ad's position in the SDK list; for example, three ads
                    // get 0, 1 and 2.
                    embeddedMaterial.sequence = index
                    result.add(embeddedMaterial)
                }

                onLoadSucceed(result)
            }

            override fun onAdLoadError(code: Int, message: String?) {
                onLoadFailed(code, message)
            }

            override fun onAdLoaded(ads: List<NativeAd>?) {
                adsLoaded(ads)
            }

        })
    }


    override fun supportEcpmUpdate(): Boolean {
        return false
    }

    /**
     * With timeouts unsupported, onTimeOut does nothing and the maximum timeout is 0.
     */
    override fun supportTimeOut(): Boolean {
        return false
    }

    override fun onTimeOut() {
        // nothing
    }

    override fun getMaxTimeOutTime(): Long {
        return 0
    }

}
