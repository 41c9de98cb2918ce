/*
 * Loads native ads from the SDK for one placement and wraps them as embedded materials for the
 * mediation layer. requestMediation parses the placement into a position id and requests count
 * ads. It reports back through LoadImpl's callbacks: onLoadFailed for errors or empty results,
 * onEcpmUpdated or onEcpmUpdateFailed for the price, then onLoadSucceed with the wrapped ads. Ads
 * are sorted by eCPM, highest first, so the reported price comes from the top ad and the result
 * list keeps that order.
 */
package com.eldedor.android.mediation.impl.ks

import android.content.Context
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.LoadImpl

class KsNativeLoad(mediationSpace: Int, placement: String, materialLoaderType: IMaterialLoaderType) : LoadImpl(mediationSpace, placement, materialLoaderType) {

    override fun getSSPId(): Int {
        return 109
    }

    override fun requestMediation(context: Context?, count: Int) {
        val posId = try {
            java.lang.Long.parseLong(mPlacement)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            // A non-numeric placement falls back to id 0 instead of aborting, so the request still
            // goes to the SDK.
            0L
        }
        // count is passed as the requested ad number for this scene.
        val scene = KsScene.Builder(posId).adNum(count).build()
        KsAdSDK.getLoadManager().loadNativeAd(
            scene,
            object : KsLoadManager.NativeAdListener {
                override fun onError(code: Int, msg: String?) {
                    onLoadFailed(code, msg)
                }

                override fun onNativeAdLoad(list: List<KsNativeAd>?) {
                    // Treats null and an empty list the same: a failed price is reported before
                    // the failed load.
                    if (list?.isNotEmpty() != true) {
                        onEcpmUpdateFailed()
                        onLoadFailed("load empty list")
                        return
                    }
                    val sortedList = list.sortedByDescending { it.ecpm }
                    sortedList.first().ecpm.toDouble().let {
                        // The top ad's eCPM is divided by 100 before reporting, e.g. 1500
                        // becomes 15.0. A negative result reports failure instead.
                        val value = it / 100
                        if (value >= 0) {
                            onEcpmUpdated(value)
                        } else {
                            onEcpmUpdateFailed()
                        }
                    }
                    // Capacity matches sortedList, since each ad becomes exactly one material.
                    val results = ArrayList<EmbeddedMaterialImpl?>(sortedList.size)
                    // Every material gets sequence set to the total ad count, not its position;
                    // for example, three ads all get 3.
                    sortedList.forEach {
                        results.add(
                            KsEmbeddedMaterial(
                                it
                            ).apply { sequence =  list.size }
                        )
                    }

                    // Runs after the eCPM callback, so the price always reaches LoadImpl before
                    // the materials.
                    onLoadSucceed(results)
                }
            }
        )
    }

    /**
     * Tells LoadImpl that this loader reports prices, matching the onEcpmUpdated calls in
     * requestMediation.
     */
    override fun supportEcpmUpdate(): Boolean {
        return true
    }

}
