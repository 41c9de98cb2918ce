/*
 * Requests reward video ads from the third-party ad SDK for one placement and hands them to
 * LoadImpl as incentive materials. The placement string becomes the SDK position id. The listener
 * reports failure on an error or an empty result; otherwise it sorts the ads by ecpm, reports the
 * best one's ecpm divided by 100, and wraps every ad in a KsIncentiveMaterial.
 */
package com.eldedor.android.mediation.impl.ks

import android.content.Context
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.LoadImpl

internal class KsIncentiveLoad(
    mediationSpace: Int,
    placement: String,
    materialLoaderType: IMaterialLoaderType
) : LoadImpl(mediationSpace, placement, materialLoaderType) {

    override fun getSSPId(): Int = 109

    override fun supportEcpmUpdate(): Boolean = true

    override fun requestMediation(context: Context, count: Int) {
        // A non-numeric placement prints its stack trace and falls back to 0, and the request
        // still goes out.
        val ksPosId = try {
            mPlacement.toLong()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0L
        }
        val scene = KsScene.Builder(ksPosId).build()
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, object : KsLoadManager.RewardVideoAdListener {
            override fun onError(code: Int, msg: String) {
                onLoadFailed(code, msg)
            }

            override fun onRequestResult(adNumber: Int) {
            }

            override fun onRewardVideoAdLoad(result: MutableList<out KsRewardVideoAd>?) {
                // A null or empty result fails both the ecpm update and the load.
                if (result.isNullOrEmpty()) {
                    onEcpmUpdateFailed()
                    onLoadFailed("load empty list")
                    return
                }
                val sortedAds = result.sortedWith(RewardVideoAdEcpmComparator())
                // Taken from the highest-ecpm ad after sorting; for example, 180 gives 1.8. A
                // negative value fails the ecpm update, but the load still succeeds.
                val ecpm = sortedAds.first().ecpm.toDouble() / 100
                if (ecpm >= 0) {
                    onEcpmUpdated(ecpm)
                } else {
                    onEcpmUpdateFailed()
                }
                onLoadSucceed(
                    sortedAds.map {
                        KsIncentiveMaterial(it).apply {
                            // Every material gets the total count, not its own position.
                            sequence = result.size
                        }
                    }
                )
            }
        })
    }
}

/**
 * Highest ecpm first.
 */
private class RewardVideoAdEcpmComparator : Comparator<KsRewardVideoAd> {
    override fun compare(a: KsRewardVideoAd, b: KsRewardVideoAd): Int = b.ecpm.compareTo(a.ecpm)
}
