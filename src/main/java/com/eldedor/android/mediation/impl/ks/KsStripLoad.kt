/*
 * Requests feed ads from the third-party ad SDK for one placement and hands them to StripLoadImpl
 * as strip materials. The placement string becomes the SDK position id, and count sets how many
 * ads are asked for. An error or an empty result reports failure. Otherwise the ads are sorted by
 * ecpm, the best one's ecpm is divided by 100 and reported, and every ad is wrapped in a
 * KsStripMaterial.
 */
package com.eldedor.android.mediation.impl.ks

import android.content.Context
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.eldedor.android.mediation.api.StripSize
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.StripLoadImpl

internal class KsStripLoad(
    mediationSpace: Int,
    placement: String,
    stripSize: StripSize?,
    materialLoaderType: IMaterialLoaderType
) : StripLoadImpl(mediationSpace, placement, stripSize, materialLoaderType) {

    override fun getSSPId(): Int = 109

    override fun supportEcpmUpdate(): Boolean = true

    override fun requestMediation(context: Context?, count: Int) {
        // A non-numeric placement prints its stack trace and falls back to 0 instead of stopping
        // the request.
        val ksPosId = try {
            mPlacement.toLong()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0L
        }
        val scene = KsScene.Builder(ksPosId).adNum(count).build()
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, object : KsLoadManager.FeedAdListener {
            override fun onError(code: Int, msg: String?) {
                onLoadFailed(code, msg)
            }

            override fun onFeedAdLoad(result: MutableList<KsFeedAd>?) {
                // A null or empty list fails both the ecpm update and the load.
                if (result.isNullOrEmpty()) {
                    onEcpmUpdateFailed()
                    onLoadFailed("load empty list")
                    return
                }
                val sortedAds = result.sortedWith(FeedAdEcpmComparator())
                // The first ad after sorting has the highest ecpm; 320 gives 3.2. Below zero, only
                // the ecpm update fails.
                val ecpm = sortedAds.first().ecpm.toDouble() / 100
                if (ecpm >= 0) {
                    onEcpmUpdated(ecpm)
                } else {
                    onEcpmUpdateFailed()
                }
                onLoadSucceed(
                    sortedAds.map {
                        KsStripMaterial(it).apply {
                            // Each material gets the size of the whole result, not its own index.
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
private class FeedAdEcpmComparator : Comparator<KsFeedAd> {
    override fun compare(a: KsFeedAd, b: KsFeedAd): Int = b.ecpm.compareTo(a.ecpm)
}
