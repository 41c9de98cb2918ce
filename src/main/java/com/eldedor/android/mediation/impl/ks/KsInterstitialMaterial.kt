/*
 * Wraps a KsInterstitialAd as a popup material. showAsPopup shows the ad directly in the
 * platform's current activity unless there is none or it is a UnityPlayerActivity. In those cases
 * the material itself is handed to KSRelayPopupActivity. showInActivity shows the ad in a given
 * activity and keeps a weak reference to it, so that page dismissal finishes that activity before
 * onClose runs. Clicks and shows are forwarded to the base callbacks and KSPlatform tracking.
 */
package com.eldedor.android.mediation.impl.ks

import android.app.Activity
import android.content.Intent
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsVideoPlayConfig
import com.eldedor.android.mediation.impl.PopupMaterialImpl
import java.lang.ref.WeakReference

/**
 * 快手插屏素材实现类
 *
 * [showAsPopup]是弹窗展示的入口
 */
class KsInterstitialMaterial(private val ad: KsInterstitialAd) : PopupMaterialImpl() {

    /**
     * A weak reference, so the material does not keep the activity alive. Only showInActivity sets
     * it, so after a direct showAsPopup dismissal finishes nothing.
     */
    private var activityRef: WeakReference<Activity>? = null

    override fun getMaterialType(): Int {
        return 85
    }

    override fun getEcpm(): Double {
        return ad.ecpm / 100.0
    }

    override fun biddingWin(ackEcpm: Double) {
        if (ackEcpm > 0) {
            ad.setBidEcpm((100 * ackEcpm).toInt())
        }
    }

    override fun getRawAd(): Any {
        return ad
    }

    override fun showAsPopup(): Boolean {
        /*使用快手广告配置类, 并设置横屏*/
        val config = KsVideoPlayConfig.Builder()
                .showLandscape(KSPlatform.landscape)
                .build()

        val activity = KSPlatform.sPlatformUniform.activityContext
        // Unity 的 Activity 中不直接展示, 改用中转 Activity
        val isUnityActivity = if (activity != null) {
            try {
                // If the Unity class is not on the classpath, the exception is caught and the
                // activity is treated as non-Unity.
                val unityClass = Class.forName("com.unity3d.player.UnityPlayerActivity")
                // This is true for UnityPlayerActivity and any subclass of it.
                unityClass.isAssignableFrom(activity.javaClass)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else {
            false
        }
        if (activity != null && !isUnityActivity) {
            ad.showInterstitialAd(activity, config)
        } else {
            // Unlike the other Ks materials, this relays the material itself rather than the raw
            // ad.
            KSRelayPopupActivity.relay(this)
            val intent = Intent(KSPlatform.getAppContext(), KSRelayPopupActivity::class.java)
            // Without an activity the app context needs NEW_TASK; with a Unity activity the relay
            // is started from that activity without it.
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                KSPlatform.getAppContext().startActivity(intent)
            } else {
                activity.startActivity(intent)
            }

        }
        // Returns true whichever path was taken.
        return true
    }

    /**
     * The only method that records an activity for onPageDismiss to finish.
     */
    fun showInActivity(activity: Activity) {
        val config = KsVideoPlayConfig.Builder()
                .showLandscape(KSPlatform.landscape)
                .build()
        activityRef = WeakReference(activity)
        ad.showInterstitialAd(activity, config)
    }

    override fun destroy() {}

    init {
        //重写各个回调方法
        ad.setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
            override fun onAdClicked() {
                onClick()
                KSPlatform.sPlatformUniform.trackAdClick(this@KsInterstitialMaterial)
            }

            override fun onAdShow() {
                onSSPShown()
                KSPlatform.sPlatformUniform.trackAdExpose(ad, this@KsInterstitialMaterial)
            }

            // Nothing happens here; closing is reported only from onPageDismiss.
            override fun onAdClosed() {
            }

            override fun onPageDismiss() {
                // The activity recorded by showInActivity, if it is still alive, is finished
                // before the close is reported.
                activityRef?.get()?.finish()
                onClose()
            }

            override fun onVideoPlayError(code: Int, extra: Int) {
            }

            override fun onVideoPlayEnd() {
            }

            override fun onVideoPlayStart() {
            }

            override fun onSkippedAd() { //被跳过了
            }
        })
    }
}
