/*
 * Wraps a loaded Klevin InterstitialAd as a popup material. showAsPopup attaches a listener and
 * then shows the ad. Shows and clicks run the base hooks and report to KvPlatform.platformUniform,
 * and onClick also sends an app-ad tracking event that carries the ad's adm string.
 */
package com.eldedor.android.mediation.impl.kv

import com.eldedor.android.mediation.api.Repository
import com.eldedor.android.mediation.impl.PopupMaterialImpl
import com.tencent.klevin.ads.ad.InterstitialAd

class KlevinInterstitialMaterial(private val interstitialAd: InterstitialAd) : PopupMaterialImpl() {

    override fun getRawAd(): Any {
        return interstitialAd
    }

    override fun getMaterialType(): Int {
        return 118
    }

    override fun showAsPopup(): Boolean {
        // The listener is set before show() so that callbacks raised during display are received;
        // the method returns true whatever the SDK does afterwards.
        interstitialAd.setListener(object : InterstitialAd.InterstitialAdListener{
            override fun onAdShow() {
                onSSPShown()
                KvPlatform.platformUniform.trackAdExpose(interstitialAd,
                    this@KlevinInterstitialMaterial)
            }

            override fun onAdError(code: Int, message: String?) {
                // do nothing
            }

            override fun onAdClick() {
                onClick()
                KvPlatform.platformUniform.trackAdClick(this@KlevinInterstitialMaterial)
            }

            override fun onAdClosed() {
                onClose()
            }

        })
        interstitialAd.show()
        return true
    }

    override fun onClick() {
        super.onClick()
        // Tracking is skipped when getZGApi returns null; super.onClick has already passed the
        // click to the base class either way.
        Repository.getZGApi()?.trackAppAd(materialSpace,
            configId,
            sspId,
            placement,
            outerGroupIndex,
            innerGroupIndex,
            null,
            null,
            KlevinAdmUtils.toAdm(interstitialAd),
            null,
            true,
            updatedEcpm)
    }

    override fun destroy() {
        // do nothing
    }
}
