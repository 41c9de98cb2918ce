/*
 * Wraps the carrack module to load and show interstitial, rewarded and banner ads keyed by an
 * integer id, and records show attempts and failures through the usage module. Load calls mark the
 * id in preloadState and then request material. Show calls check that mark, fetch the cached
 * material, attach click and close listeners tagged with a new transaction id, and display it. A
 * show with no prior load fails with CTAD_ERROR_NO_REQUEST, and a missing material fails with
 * CTAD_ERROR_NO_CACHE. The loadAndShow variants skip preloadState, leave the flow to carrack, and
 * report only CTAD_ERROR_LOAD_FAIL.
 */
package com.daltedex.business.ad

import android.util.SparseBooleanArray
import android.view.ViewGroup
import com.daltedex.business.BBaseCore
import com.daltedex.business.func.carrack.CarrackManager
import com.eldedor.android.mediation.api.IIncentiveMaterial
import com.eldedor.android.mediation.api.IPopupMaterial
import com.eldedor.android.mediation.api.IStripMaterial
import java.util.UUID

class CTAdManager private constructor() {

    companion object {
        /**
         * The single instance is built on the first getInstance call, and Kotlin's default lazy
         * synchronizes that first creation across threads.
         */
        private val mCTAdManager: CTAdManager by lazy { CTAdManager() }
        @JvmStatic
        fun getInstance() = mCTAdManager

        const val BANNER_AD_GRAVITY_TOP = 0

        const val BANNER_AD_GRAVITY_BOTTOM = 1

        /**
         * Error codes are passed to onShowFailed and stored as ctad_error in the pre-show failure
         * record.
         */
        const val CTAD_ERROR_NO_CACHE = 1

        /**
         * Reported only by the loadAndShow variants, when carrack's fetch callback calls onFailed.
         */
        const val CTAD_ERROR_LOAD_FAIL = 2

        /**
         * Means the id was never marked by a load call, or an interstitial or rewarded show
         * already consumed the mark.
         */
        const val CTAD_ERROR_NO_REQUEST = 3

        const val CTAD_ERROR_NOT_FOUND_CUSTOM_LAYOUT = 4

        const val CTAD_ERROR_VIEW_HIDDEN = 5

        // 日志输出开关: 内部全局开关
        var enableDebugLog: Boolean = false

    }

    /**
     * 业务侧保存预缓存的广告ID
     */
    internal val preloadState: SparseBooleanArray = SparseBooleanArray()

    /**
     * 加载插屏广告.
     *
     * 对于插屏广告进行加载到内部缓存，并且在[CTAdLoadListener.onSuccess]接口中获得成功加载回调.
     *
     * @param davinciId 插屏广告id.
     */
    fun loadInterstitialAd(davinciId: Int) = loadAd(davinciId, null)

    /**
     * 加载插屏广告.
     *
     * 对于插屏广告进行加载到内部缓存，并且在[CTAdLoadListener.onSuccess]接口中获得成功加载回调.
     *
     * @param davinciId 插屏广告id.
     * @param listener 回调.
     */
    fun loadInterstitialAd(davinciId: Int, listener: CTAdLoadListener?) = loadAd(davinciId, listener)

    /**
     * 加载激励广告.
     *
     * 对于激励广告进行加载到内部缓存，并且在[CTAdLoadListener.onSuccess]接口中获得成功加载回调.
     *
     * @param davinciId 激励广告id.
     */
    fun loadRewardedVideoAd(davinciId: Int) = loadAd(davinciId, null)

    /**
     * 加载激励广告.
     *
     * 对于激励广告进行加载到内部缓存，并且在[CTAdLoadListener.onSuccess]接口中获得成功加载回调.
     *
     * @param davinciId 激励广告id.
     * @param listener 回调.
     */
    fun loadRewardedVideoAd(davinciId: Int, listener: CTAdLoadListener?) = loadAd(davinciId, listener)

    /**
     * 加载 Banner 广告.
     *
     * 当加载 Banner 后,[CTAdManager.showBannerAd]时会展现条幅广告.
     *
     * @param davinciId 条幅广告id.
     */
    fun loadBannerAd(davinciId: Int) = loadAd(davinciId, null)

    /**
     * 加载 Banner 广告.
     *
     * 当加载 Banner 后,[CTAdManager.showBannerAd]时会展现条幅广告.
     *
     * @param davinciId 条幅广告id.
     * @param listener 回调.
     */
    fun loadBannerAd(davinciId: Int, listener: CTAdLoadListener?) = loadAd(davinciId, listener)

    /**
     * 展现预先加载的插屏广告.
     *
     * @param davinciId 插屏广告id.
     */
    fun showInterstitialAd(davinciId: Int) {
        this.showInterstitialAd(davinciId, null)
    }

    /**
     * 展现预先加载的插屏广告.
     *
     * @param davinciId 插屏广告id.
     * @param listener 回调.
     */
    fun showInterstitialAd(davinciId: Int, listener: CTInterstitialAdListener?) {
        // The pre-show event is recorded before any check, so every attempt is counted, including
        // attempts that fail right after.
        recordPreShow(davinciId)
        // SparseBooleanArray.get returns false for ids it has never stored, so showing without
        // first calling loadInterstitialAd ends here.
        if(!preloadState.get(davinciId)) {
            listener?.onShowFailed(CTAD_ERROR_NO_REQUEST)
            recordPreShowFail(davinciId, CTAD_ERROR_NO_REQUEST)
            return
        }
        // The mark is cleared before the fetch, so each load allows one show attempt: a second
        // show fails with NO_REQUEST even if this fetch returns null.
        preloadState.put(davinciId, false)
        // A fresh UUID links the click, close and shown events of this single display.
        val transactionID = UUID.randomUUID().toString()
        // A null result means carrack holds no popup material for the id, and that is reported as
        // CTAD_ERROR_NO_CACHE.
        BBaseCore.modules().carrack().fetchPopupMaterial(davinciId).let {
            if(it != null) {
                it.setOnMaterialClickListener(InterstitialClickListener(listener, davinciId, transactionID))
                it.setOnMaterialCloseListener(InterstitialCloseListener(listener, davinciId, transactionID))
                it.showAsPopup()
                // The shown event is recorded as soon as showAsPopup returns, not from a display
                // callback.
                BBaseCore.Modules.usage().recordADShown(davinciId, transactionID, null)
            } else {
                listener?.onShowFailed(CTAD_ERROR_NO_CACHE)
                recordPreShowFail(davinciId, CTAD_ERROR_NO_CACHE)
            }
        }
    }

    /**
     * 加载向展现插屏广告.
     *
     * 有限尝试加载广告进行展现，如果广告未加载，则会尝试加载广告展现至屏幕.
     *
     * @param davinciId 插屏广告id.
     * @param listener 回调.
     */
    fun loadAndShowInterstitialAd(davinciId: Int, listener: CTInterstitialAdListener?) {
        // The load and the display are handed to carrack in one call. preloadState is neither read
        // nor changed, so no prior load is needed.
        BBaseCore.modules().carrack().showMaterialByPopup(
                       davinciId,
                       InterstitialAdClickListener(listener, davinciId),
                       InterstitialAdCloseListener(listener),
                       object : CarrackManager.OnPopupMaterialFetchCallback {
                           // The success callback is empty, so the listener hears from this object
                           // only when the fetch fails.
                           override fun onSuccess(material: IPopupMaterial?) {
                           }

                           override fun onFailed() {
                               listener?.onShowFailed(CTAD_ERROR_LOAD_FAIL)
                           }
                       },
                       true)
    }

    /**
     * 展现预先加载的激励广告.
     *
     * @param davinciId 激励广告id.
     */
    fun showRewardedVideoAd(davinciId: Int) {
        this.showRewardedVideoAd(davinciId, null)
    }

    /**
     * 展现预先加载的激励广告.
     *
     * @param davinciId 激励广告id.
     * @param listener 回调.
     */
    fun showRewardedVideoAd(davinciId: Int, listener: CTRewardedVideoAdListener?) {
        // Uses the same mark check and consume-on-show rule as showInterstitialAd, with incentive
        // material in place of popup material.
        recordPreShow(davinciId)
        if(!preloadState.get(davinciId)) {
            listener?.onShowFailed(CTAD_ERROR_NO_REQUEST)
            recordPreShowFail(davinciId, CTAD_ERROR_NO_REQUEST)
            return
        }
        preloadState.put(davinciId, false)
        val transactionID = UUID.randomUUID().toString()
        BBaseCore.modules().carrack().fetchIncentiveMaterial(davinciId).let {
            if(it != null) {
                it.setOnMaterialClickListener(RewardedClickListener(listener, davinciId, transactionID))
                it.setOnMaterialCloseListener(RewardedCloseListener(listener, davinciId, transactionID))
                // Reward events are wired only when a caller listener is given; click and close
                // listeners are attached either way.
                if(listener != null) {
                    it.setIncentiveMaterialListener(RewardedMaterialListener(listener))
                }
                // The material is shown with BBaseCore's application Context, so
                // BBaseCore.mContext must already be set.
                it.show(BBaseCore.app())
                BBaseCore.Modules.usage().recordADShown(davinciId, transactionID, null)
            } else {
                listener?.onShowFailed(CTAD_ERROR_NO_CACHE)
                recordPreShowFail(davinciId, CTAD_ERROR_NO_CACHE)
            }
        }
    }

    /**
     * 加载向展现激励广告.
     *
     * 有限尝试加载广告进行展现，如果广告未加载，则会尝试加载广告展现至屏幕.
     *
     * @param davinciId 激励广告id.
     * @param listener 回调.
     */
    fun loadAndShowRewardedVideoAd(davinciId: Int, listener: CTRewardedVideoAdListener?) {
        // Like loadAndShowInterstitialAd, this bypasses preloadState. It also passes
        // RewardedLoadMaterialListener for reward events and maps a failed fetch to
        // CTAD_ERROR_LOAD_FAIL.
        BBaseCore.modules().carrack().showIncentive(
                       davinciId,
                       RewardedLoadMaterialListener(listener),
                       RewardedAdClickListener(listener, davinciId),
                       RewardedAdCloseListener(listener),
                       object : CarrackManager.OnIncentiveMaterialFetchCallback {
                           override fun onSuccess(material: IIncentiveMaterial?) {
                           }

                           override fun onFailed() {
                               listener?.onShowFailed(CTAD_ERROR_LOAD_FAIL)
                           }
                       },
                       true)
    }

    /**
     * 展现预先加载的条幅广告.
     *
     * @param davinciId 条幅广告id.
     * @param parentView 条幅父布局.
     */
    fun showBannerAd(davinciId: Int, parentView: ViewGroup) {
        this.showBannerAd(davinciId, parentView, null)
    }

    /**
     * 展现预先加载的条幅广告.
     *
     * 广告展现至[parentView]中，所以广告限定于视频布局中.
     *
     * @param davinciId 条幅广告id.
     * @param parentView 条幅父布局.
     * @param listener 回调.
     */
    fun showBannerAd(davinciId: Int, parentView: ViewGroup, listener: CTBannerAdListener?) {
        recordPreShow(davinciId)
        if(!preloadState.get(davinciId)) {
            listener?.onShowFailed(CTAD_ERROR_NO_REQUEST)
            recordPreShowFail(davinciId, CTAD_ERROR_NO_REQUEST)
            return
        }
        // Unlike the interstitial and rewarded paths, the banner mark is not cleared here, so one
        // load lets showBannerAd pass the check again until the id is reloaded or removed.
        val transactionID = UUID.randomUUID().toString()
        BBaseCore.modules().carrack().fetchStripMaterial(davinciId).let {
            if(it != null) {
                it.setOnMaterialClickListener(BannerClickListener(listener, davinciId, transactionID, parentView))
                it.setOnMaterialCloseListener(BannerCloseListener(listener, davinciId, transactionID, parentView))
                // Display is posted to parentView's message queue, so it runs on the UI thread
                // after this method returns. The shown event is left to BannerRunnable.
                parentView.post(BannerRunnable(it, listener, davinciId, transactionID, parentView))
            } else {
                // Unlike the other show paths, this branch does not call recordPreShowFail, so a
                // missing banner material is reported only to the listener.
                listener?.onShowFailed(CTAD_ERROR_NO_CACHE)
            }
        }
    }

    /**
     * 展现预先加载的条幅广告.
     *
     * 广告展现至[parentView]中，所以广告限定于视频布局中.
     *
     * @param davinciId 条幅广告id.
     * @param parentView 条幅父布局.
     * @param listener 回调.
     */
    fun loadAndShowBannerAd(davinciId: Int, parentView: ViewGroup, listener: CTBannerAdListener?) {
        // Gives carrack the parent view, a click listener and a fetch callback. There is no close
        // listener and no preloadState check.
        BBaseCore.modules().carrack().showStrip(
                       davinciId,
                       parentView,
                       BannerAdClickListener(listener),
                       object : CarrackManager.OnStripMaterialFetchCallback {
                           override fun onSuccess(material: IStripMaterial?) {
                           }

                           override fun onFailed() {
                               listener?.onShowFailed(CTAD_ERROR_LOAD_FAIL)
                           }
                       },
                       true)
    }

    /**
     * 本地缓存检测.
     */
    fun hasCache(davinciId: Int): Boolean {
        // Returns true only when the id was marked by a load and carrack still holds material. An
        // id already consumed by an interstitial or rewarded show returns false without asking
        // carrack.
        if(preloadState.get(davinciId)) {
            return BBaseCore.modules().carrack().hasCache(davinciId)
        }
        return false
    }

    private fun loadAd(davinciId: Int, listener: CTAdLoadListener?) {
        // The id is marked before the request starts. A show that runs while the request is still
        // pending therefore passes the mark check and depends on the fetch finding material.
        preloadState.put(davinciId, true)
        // Without a listener the request is sent with no callback. Otherwise the listener is
        // wrapped in AdLoadCallBack.
        if(listener == null) {
            BBaseCore.modules().carrack().requestMaterialBySourceName(davinciId)
        } else {
            BBaseCore.modules().carrack().requestMaterialBySourceName(davinciId, AdLoadCallBack(listener))
        }
    }

    private fun recordPreShow(davinciId: Int) {
        // The single parameter carries the id, so id 12 yields {ad_space=12}.
        BBaseCore.Modules.usage().record("/HDS/AD_PSHOW", mapOf("ad_space" to davinciId))
    }

    internal fun recordPreShowFail(davinciId: Int, ctAdError: Int) {
        val errorInfo = mutableMapOf<String, Any>()
        errorInfo["ad_space"] = davinciId
        errorInfo["ctad_error"] = ctAdError
        // Adds the mediation layer's error code for this id beside the CT error, so one failure
        // record holds both codes.
        errorInfo["error_code"] = BBaseCore.modules().carrack().mediationManager.getMaterialErrorCode(davinciId).errorCode
        BBaseCore.Modules.usage().record("/HDS/AD_PSHOW_FAIL", errorInfo)
    }

    /**【 CTAd相关回调 】*/

    /**
     * [CTAd]事件监听基类.
     */
    interface CTAdListener {
        fun onShown()

        /**
         * Receives one of the CTAD_ERROR_* codes defined in the companion object.
         */
        fun onShowFailed(errorCode: Int)

        fun onClick()

        fun onClose()
    }

    /**
     * [CTAd]加载回调.
     */
    interface CTAdLoadListener {
        fun onSuccess()

        fun onFailed()
    }

    /**
     * 插屏广告事件回调.
     */
    interface CTInterstitialAdListener : CTAdListener

    /**
     * 激励广告事件回调.
     */
    interface CTRewardedVideoAdListener : CTAdListener {
        /**
         * Rewarded-only addition to the CTAdListener events.
         */
        fun onReward()
    }

    /**
     * 条幅广告事件回调.
     */
    interface CTBannerAdListener : CTAdListener

    /**
     * 信息流广告事件回调.
     */
    interface CTNativeAdListener : CTAdListener
}
