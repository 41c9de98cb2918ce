/*
 * Shows a relayed interstitial material in this activity through showInActivity. The material is
 * placed in a static slot by relay before launch.
 */
package com.eldedor.android.mediation.impl.ks

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager

class KSRelayPopupActivity : Activity() {

    companion object {
        private var pendingPopup: KsInterstitialMaterial? = null

        @JvmStatic
        fun relay(material: KsInterstitialMaterial?) {
            pendingPopup = material
        }
    }

    private var popup: KsInterstitialMaterial? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //设置窗口不可触摸
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        // The slot is read here but not cleared; only relay changes pendingPopup.
        popup = pendingPopup
        if (popup != null) {
            // The activity is not finished here, so it stays open after the material is shown.
            popup?.showInActivity(this@KSRelayPopupActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases this instance's reference to the material.
        popup = null
    }
}
