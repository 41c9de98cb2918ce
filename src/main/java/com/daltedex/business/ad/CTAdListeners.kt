package com.daltedex.business.ad

import android.view.ViewGroup
import com.daltedex.business.BBaseCore
import com.eldedor.android.mediation.api.IStripMaterial
import com.eldedor.android.mediation.api.IncentiveMaterialListener
import com.eldedor.android.mediation.api.LoadMaterialCallBack
import com.eldedor.android.mediation.api.OnMaterialClickListener
import com.eldedor.android.mediation.api.OnMaterialCloseListener

/**
 * The material listeners that CTAdManager sets: each tells the caller's listener and records the
 * event under the display's transaction id (the load-and-show paths have none).
 */
internal class InterstitialClickListener(private val listener: CTAdManager.CTInterstitialAdListener?,
                                         private val davinciId: Int, private val transactionID: String) : OnMaterialClickListener {
    override fun onMaterialClick() {
        listener?.onClick()
        BBaseCore.Modules.usage().recordADClick(davinciId, transactionID, null)
    }
}

internal class InterstitialCloseListener(private val listener: CTAdManager.CTInterstitialAdListener?,
                                         private val davinciId: Int, private val transactionID: String) : OnMaterialCloseListener {
    override fun onMaterialClose() {
        listener?.onClose()
        BBaseCore.Modules.usage().recordADClose(davinciId, transactionID, null)
    }
}

internal class InterstitialAdClickListener(private val listener: CTAdManager.CTInterstitialAdListener?,
                                           private val davinciId: Int) : OnMaterialClickListener {
    override fun onMaterialClick() {
        listener?.onClick()
        BBaseCore.Modules.usage().recordADClick(davinciId, null, null)
    }
}

internal class InterstitialAdCloseListener(private val listener: CTAdManager.CTInterstitialAdListener?) : OnMaterialCloseListener {
    override fun onMaterialClose() {
        listener?.onClose()
    }
}

internal class RewardedClickListener(private val listener: CTAdManager.CTRewardedVideoAdListener?,
                                     private val davinciId: Int, private val transactionID: String) : OnMaterialClickListener {
    override fun onMaterialClick() {
        listener?.onClick()
        BBaseCore.Modules.usage().recordADClick(davinciId, transactionID, null)
    }
}

internal class RewardedCloseListener(private val listener: CTAdManager.CTRewardedVideoAdListener?,
                                     private val davinciId: Int, private val transactionID: String) : OnMaterialCloseListener {
    override fun onMaterialClose() {
        listener?.onClose()
        BBaseCore.Modules.usage().recordADClose(davinciId, transactionID, null)
    }
}

/**
 * Passes the reward on; the close listener reports the close.
 */
internal open class RewardedLoadMaterialListener(private val listener: CTAdManager.CTRewardedVideoAdListener?) : IncentiveMaterialListener {
    override fun onRewarded(amount: Float, name: String?) {
        listener?.onReward()
    }

    override fun onVideoComplete() {
    }

    override fun onDismiss() {
    }
}

internal class RewardedMaterialListener(listener: CTAdManager.CTRewardedVideoAdListener) : RewardedLoadMaterialListener(listener)

internal class RewardedAdClickListener(private val listener: CTAdManager.CTRewardedVideoAdListener?,
                                       private val davinciId: Int) : OnMaterialClickListener {
    override fun onMaterialClick() {
        listener?.onClick()
        BBaseCore.Modules.usage().recordADClick(davinciId, null, null)
    }
}

internal class RewardedAdCloseListener(private val listener: CTAdManager.CTRewardedVideoAdListener?) : OnMaterialCloseListener {
    override fun onMaterialClose() {
        listener?.onClose()
    }
}

internal class BannerClickListener(private val listener: CTAdManager.CTBannerAdListener?, private val davinciId: Int,
                                   private val transactionID: String, @Suppress("UNUSED_PARAMETER") parentView: ViewGroup) : OnMaterialClickListener {
    override fun onMaterialClick() {
        listener?.onClick()
        BBaseCore.Modules.usage().recordADClick(davinciId, transactionID, null)
    }
}

/**
 * A closed banner leaves its parent view.
 */
internal class BannerCloseListener(private val listener: CTAdManager.CTBannerAdListener?, private val davinciId: Int,
                                   private val transactionID: String, private val parentView: ViewGroup) : OnMaterialCloseListener {
    override fun onMaterialClose() {
        parentView.removeAllViews()
        listener?.onClose()
        BBaseCore.Modules.usage().recordADClose(davinciId, transactionID, null)
    }
}

/**
 * Puts the banner into its parent view once the view's queue runs it; a parent that is no longer
 * shown gets no banner.
 */
internal class BannerRunnable(private val material: IStripMaterial, private val listener: CTAdManager.CTBannerAdListener?,
                              private val davinciId: Int, private val transactionID: String,
                              private val parentView: ViewGroup) : Runnable {
    override fun run() {
        if (!parentView.isShown) {
            listener?.onShowFailed(CTAdManager.CTAD_ERROR_VIEW_HIDDEN)
            return
        }
        if (material.addStrip(parentView)) {
            listener?.onShown()
            BBaseCore.Modules.usage().recordADShown(davinciId, transactionID, material.placement)
        } else {
            listener?.onShowFailed(CTAdManager.CTAD_ERROR_NO_CACHE)
        }
    }
}

internal class BannerAdClickListener(private val listener: CTAdManager.CTBannerAdListener?) : OnMaterialClickListener {
    override fun onMaterialClick() {
        listener?.onClick()
    }
}

internal class AdLoadCallBack(private val listener: CTAdManager.CTAdLoadListener) : LoadMaterialCallBack {
    override fun onFinished() {
        listener.onSuccess()
    }

    override fun onFailed() {
        listener.onFailed()
    }
}
