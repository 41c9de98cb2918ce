package com.daltedex.business.ad

import android.view.ViewGroup
import com.daltedex.business.BBaseCore
import com.eldedor.android.mediation.api.IStripMaterial
import com.eldedor.android.mediation.api.IncentiveMaterialListener
import com.eldedor.android.mediation.api.LoadMaterialCallBack
import com.eldedor.android.mediation.api.OnMaterialClickListener
import com.eldedor.android.mediation.api.OnMaterialCloseListener

/*
 * The material listeners that CTAdManager sets: each tells the caller's listener and records the
 * event under the display's transaction id. The load-and-show paths have no transaction id: their
 * clicks are recorded without one, and their closes are not recorded.
 */

internal open class AdClickListener(private val listener: CTAdManager.CTAdListener?, private val davinciId: Int,
                                    private val transactionID: String? = null) : OnMaterialClickListener {
    override fun onMaterialClick() {
        listener?.onClick()
        BBaseCore.Modules.usage().recordADClick(davinciId, transactionID, null)
    }
}

internal open class AdCloseListener(private val listener: CTAdManager.CTAdListener?, private val davinciId: Int,
                                    private val transactionID: String) : OnMaterialCloseListener {
    override fun onMaterialClose() {
        listener?.onClose()
        BBaseCore.Modules.usage().recordADClose(davinciId, transactionID, null)
    }
}

/** Tells the caller's listener of the close, and records nothing. */
internal class LoadAndShowCloseListener(private val listener: CTAdManager.CTAdListener?) : OnMaterialCloseListener {
    override fun onMaterialClose() {
        listener?.onClose()
    }
}

internal typealias InterstitialClickListener = AdClickListener
internal typealias InterstitialCloseListener = AdCloseListener
internal typealias InterstitialAdClickListener = AdClickListener
internal typealias InterstitialAdCloseListener = LoadAndShowCloseListener
internal typealias RewardedClickListener = AdClickListener
internal typealias RewardedCloseListener = AdCloseListener
internal typealias RewardedAdClickListener = AdClickListener
internal typealias RewardedAdCloseListener = LoadAndShowCloseListener
internal typealias RewardedMaterialListener = RewardedLoadMaterialListener

/**
 * Passes the reward on; the close listener reports the close.
 */
internal class RewardedLoadMaterialListener(private val listener: CTAdManager.CTRewardedVideoAdListener?) : IncentiveMaterialListener {
    override fun onRewarded(amount: Float, name: String?) {
        listener?.onReward()
    }

    override fun onVideoComplete() {
    }

    override fun onDismiss() {
    }
}

internal class BannerClickListener(listener: CTAdManager.CTBannerAdListener?, davinciId: Int, transactionID: String,
                                   @Suppress("UNUSED_PARAMETER") parentView: ViewGroup) :
    AdClickListener(listener, davinciId, transactionID)

/**
 * A closed banner leaves its parent view.
 */
internal class BannerCloseListener(listener: CTAdManager.CTBannerAdListener?, davinciId: Int, transactionID: String,
                                   private val parentView: ViewGroup) : AdCloseListener(listener, davinciId, transactionID) {
    override fun onMaterialClose() {
        parentView.removeAllViews()
        super.onMaterialClose()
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
