/*
 * Adapts one native ad from the third-party ad SDK to the mediation layer's embedded material. The
 * init block relays SDK download events to appDownloadListener. registerView collects click views,
 * which wrapMaterialView later hands to the SDK together with an interaction listener. getMedia
 * picks a video view, a row of three images or the base class media. The getters read the wrapped
 * ad on each call, getEcpm divides the ad's integer ecpm by 100, and biddingWin multiplies by 100
 * to send a value back.
 */
package com.eldedor.android.mediation.impl.ks

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.kwad.sdk.api.KsAppDownloadListener
import com.kwad.sdk.api.KsImage
import com.kwad.sdk.api.KsNativeAd
import com.eldedor.android.mediation.api.ComplianceInfo
import com.eldedor.android.mediation.api.ISSPMedia
import com.eldedor.android.mediation.api.Repository
import com.eldedor.android.mediation.compat.glide.GlideCompat
import com.eldedor.android.mediation.compat.glide.RequestManagerCompat
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK
import java.lang.ref.WeakReference

internal class KsEmbeddedMaterial(private val mAd: KsNativeAd) : EmbeddedMaterialImpl() {

    /**
     * Weak references, so holding a view here does not keep it alive; wrapMaterialView reads only
     * the ones still reachable.
     */
    private val registeredViews = mutableListOf<WeakReference<View>>()

    /**
     * Set by getMedia on each call and detached from its parent by destroy.
     */
    private var videoView: View? = null

    init {
        // Registered once at construction, so download events reach appDownloadListener whenever
        // it is set; download start is not relayed.
        mAd.setDownloadListener(object : KsAppDownloadListener {
            override fun onIdle() {
                appDownloadListener?.onIdle()
            }

            override fun onDownloadStarted() {}

            override fun onProgressUpdate(progress: Int) {
                appDownloadListener?.onDownloadActive(progress)
            }

            override fun onDownloadFinished() {
                appDownloadListener?.onDownloadFinished()
                // On finish, the app field of the converted ad is also reported to ZGSDK.
                ZGSDK.onApkDownloaded(KsAdmUtils.toNativeAdm(mAd).app, null)
            }

            override fun onDownloadFailed() {
                appDownloadListener?.onDownloadFailed()
            }

            override fun onInstalled() {
                appDownloadListener?.onInstalled()
            }
        })
    }

    override fun getMaterialType(): Int = 82

    /**
     * Records only non-null views and returns true either way; these become the click views when
     * wrapMaterialView runs, so registration has to happen first.
     */
    override fun registerView(context: Context?, view: View?): Boolean {
        if (view != null) {
            registeredViews.add(WeakReference(view))
        }
        return true
    }

    /**
     * Clears each reference and then the list, so a later wrapMaterialView passes no click views
     * until new ones are registered.
     */
    override fun unRegisterView() {
        registeredViews.forEach {
            it.clear()
        }
        registeredViews.clear()
    }

    override fun destroy() {
        (videoView?.parent as? ViewGroup)?.removeView(videoView)
    }

    override fun getIconUrl(): String? = mAd.getAppIconUrl()

    override fun getTitle(): String? = mAd.appName

    override fun getDescription(): String = mAd.getAdDescription()

    override fun getActionTitle(): String = mAd.actionDescription

    override fun getRawAd(): Any = mAd

    override fun isAppType(): Boolean = mAd.interactionType == 1

    // material type 1 carries a video, type 3 a group of images
    override fun getMedia(context: Context, allowVideo: Boolean): ISSPMedia? {
        // Fetched and stored on every call, even when image or base media is returned, so destroy
        // can still detach it.
        videoView = mAd.getVideoView(context, false)
        if (mAd.materialType == 1 && allowVideo) {
            val videoView = videoView
            if (videoView != null) {
                return KsVideoMedia(videoView)
            }
        }
        // Image-group media needs exactly three images; with two or four the call falls through to
        // super.getMedia.
        if (mAd.materialType == 3
            && (mAd.imageList?.size ?: 0) == 3
        ) {
            return KsImageListMedia(context, mAd.imageList!!)
        }
        return super.getMedia(context, allowVideo)
    }

    override fun getMediaType(): Int {
        return when (mAd.materialType) {
            1 -> 1
            else -> 0
        }
    }

    /**
     * For video material the cover image URL wins; otherwise, or with no cover, the first image
     * URL is used, and null if there is no image.
     */
    override fun getBannerUrl(): String? {
        val imageUrl = mAd.videoCoverImage?.imageUrl
        if (mAd.materialType == 1 && imageUrl != null) {
            return imageUrl
        }
        return mAd.imageList?.firstOrNull()?.imageUrl
    }

    // 0: no image, 1: landscape, 2: portrait
    override fun getImageOrientation(): Int {
        // For type 1 with a cover, the cover is measured instead. A square counts as landscape:
        // 640x640 gives 1, 480x640 gives 2.
        var image = mAd.imageList?.firstOrNull()
        if (mAd.materialType == 1 && mAd.videoCoverImage != null) {
            image = mAd.videoCoverImage
        }

        var orientation = 0
        if (image != null) {
            orientation =
                if (image.width >= image.height) 1 else 2
        }
        return orientation
    }

    /**
     * For example, an ad ecpm of 250 gives 2.5.
     */
    override fun getEcpm(): Double = mAd.ecpm.toDouble() / 100

    /**
     * Zero or negative acks are ignored. 2.5 sends 250, and toInt drops any fraction below a
     * hundredth.
     */
    override fun biddingWin(ackEcpm: Double) {
        if (ackEcpm > 0) {
            mAd.setBidEcpm((100 * ackEcpm).toInt())
        }
    }

    override fun setUpExtraLogo(view: ImageView?) {
        val url = mAd.getAdSourceLogoUrl(1)
        if (view != null && url != null) {
            GlideCompat.with(KSPlatform.getAppContext())?.loadImage(view, url)
        }
    }

    override fun wrapMaterialView(
        materialView: View,
        titleView: View?,
        iconView: View?,
        mediaView: View?,
        descriptionView: View?,
        ctaView: View?
    ): View {
        // Only views still reachable are passed. materialView must be a ViewGroup, or the cast
        // throws.
        val clickViewsInInnerContainer = registeredViews.mapNotNull { it.get() }.toMutableList()

        mAd.registerViewForInteraction(
            materialView as ViewGroup,
            clickViewsInInnerContainer,
            object : KsNativeAd.AdInteractionListener {
                // A click runs the base onClick and platform click tracking. If a ZG api is
                // available, it also records an app-ad event with the placement, group indices and
                // updated ecpm.
                override fun onAdClicked(view: View?, ad: KsNativeAd?) {
                    this@KsEmbeddedMaterial.onClick()
                    KSPlatform.sPlatformUniform.trackAdClick(this@KsEmbeddedMaterial)

                    val zgApi = Repository.getZGApi()
                    zgApi?.trackAppAd(
                        materialSpace,
                        configId,
                        sspId,
                        placement,
                        getOuterGroupIndex(),
                        getInnerGroupIndex(),
                        null,
                        null,
                        KsAdmUtils.toNativeAdm(mAd),
                        null,
                        true,
                        getUpdatedEcpm()
                    )
                }

                override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean {
                    return false
                }

                // Exposure marks the material shown through the base class and reports it to
                // platform tracking.
                override fun onAdShow(ad: KsNativeAd?) {
                    this@KsEmbeddedMaterial.onSSPShown()
                    KSPlatform.sPlatformUniform.trackAdExpose(ad, this@KsEmbeddedMaterial)
                }

                override fun onDownloadTipsDialogShow() {

                }

                override fun onDownloadTipsDialogDismiss() {
                }

            })
        return materialView
    }

    /**
     * Builds a new object on each call that reads the ad live; any null field, including the
     * permission URL, becomes an empty string.
     */
    override fun getComplianceInfo(): ComplianceInfo? {
        return object : ComplianceInfo {
            override fun getAppName(): String {
                return mAd.appName ?: ""
            }

            override fun getDeveloperName(): String {
                return mAd.corporationName ?: ""
            }

            override fun getAppVersion(): String {
                return mAd.appVersion ?: ""
            }

            override fun getPrivacyUrl(): String {
                return mAd.appPrivacyUrl ?: ""
            }

            override fun getPermissionsInfo(): ComplianceInfo.PermissionsInfo {
                return ComplianceInfo.PermissionsInfo.createUrlType(mAd.permissionInfoUrl ?: "")
            }

        }
    }

    /**
     * Wraps the SDK's ready-made video view, so there is nothing to load or release, and it
     * reports that it cannot be cut.
     */
    private inner class KsVideoMedia(private val videoView: View) : ISSPMedia {
        override fun loadMedia() {
            // do nothing
        }

        override fun getMediaView(): View {
            return videoView
        }

        override fun supportCut(): Boolean = false

        override fun recycle() {
            // do nothing
        }

    }


    /**
     * Lays out up to three images side by side as one media view.
     */
    private inner class KsImageListMedia(
        private val context: Context,
        private val images: List<KsImage>,
    ) :
        ISSPMedia {
        private val imageViews = mutableListOf<ImageView>()
        private val compats = mutableListOf<RequestManagerCompat>()
        private var layout: LinearLayout? = null

        override fun getMediaView(): View {
            // Built once and reused. Each image view gets width 0 and weight 1, so three images
            // split the row evenly.
            if (layout == null) {
                layout = LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    for (i in 0 until images.size.coerceAtMost(3)) {
                        val iv = ImageView(context).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.MATCH_PARENT
                            ).apply {
                                weight = 1f
                            }
                            scaleType = ImageView.ScaleType.FIT_CENTER
                        }
                        imageViews += iv
                        addView(iv)
                    }
                }
            }
            return layout!!
        }

        /**
         * Indexes imageViews by position, so getMediaView must run first. Each image gets its own
         * request manager, kept for recycle; if with returns null, that image is not loaded.
         */
        override fun loadMedia() {
            for (i in 0 until images.size.coerceAtMost(3)) {
                val imageUrl = images[i].imageUrl
                val imageView = imageViews[i]
                GlideCompat.with(KSPlatform.getAppContext())?.apply {
                    compats += this
                    loadImage(imageView, imageUrl)
                }
            }
        }

        /**
         * Detaches the image views and destroys each request manager created by loadMedia.
         */
        override fun recycle() {
            layout?.removeAllViews()
            imageViews.clear()
            compats.forEach { it.onDestroy() }
        }

        override fun supportCut(): Boolean = true
    }
}
