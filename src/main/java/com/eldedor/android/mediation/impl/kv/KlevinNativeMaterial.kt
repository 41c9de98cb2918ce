/*
 * Adapts a Klevin NativeAd to the embedded material interface used by the mediation layer. The
 * text getters turn nulls into empty strings, and getMedia hands out the SDK's own ad view inside
 * a full-size wrapper. registerView only remembers views through weak references; the SDK learns
 * of them later, when wrapMaterialView registers the still-living views as click targets and
 * installs the show and click listener. registerView must therefore run before wrapMaterialView
 * for those views to be clickable.
 */
package com.eldedor.android.mediation.impl.kv

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.eldedor.android.mediation.api.ISSPMedia
import com.eldedor.android.mediation.api.Repository
import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl
import com.eldedor.android.mediation.impl.Utility
import com.tencent.klevin.ads.ad.NativeAd
import java.lang.ref.WeakReference

internal class KlevinNativeMaterial(private val nativeAd: NativeAd) :
    EmbeddedMaterialImpl() {

    /**
     * Weak references let registered views be garbage-collected if the page drops them;
     * unRegisterView empties the list.
     */
    private val viewRefs = arrayListOf<WeakReference<View>>()

    override fun getDescription(): String {
        return nativeAd.description ?: ""
    }

    override fun getActionTitle(): String {
        return nativeAd.downloadButtonLabel ?: ""
    }

    /**
     * Returns 1 for video and 0 for anything else; supportVideoMute uses the same check.
     */
    override fun getMediaType(): Int {
        // 1002 is the video media mode
        return if(nativeAd.mediaMode == 1002) {
            1
        } else {
            0
        }
    }

    override fun unRegisterView() {
        for(ref in viewRefs) {
            ref.clear()
        }
        viewRefs.clear()
    }

    override fun getMedia(context: Context?, allowVideo: Boolean): ISSPMedia  = object : ISSPMedia {
        override fun supportCut(): Boolean {
            return false
        }

        override fun loadMedia() {
            // do nothing
        }

        override fun getMediaView(): View {

            val originContainer = nativeAd.adView
            // The wrapper is built in the ad view's own context, not in the context passed to
            // getMedia.
            val realContext = originContainer.context
            val wrapper = RelativeLayout(realContext).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                gravity = Gravity.CENTER
            }

            // A view can have only one parent, so the ad view is detached from any earlier wrapper
            // before it is added; without this, a second getMediaView call would make addView
            // throw IllegalStateException.
            nativeAd.adView?.also { adView ->
                (adView.parent as? ViewGroup)?.removeView(adView)
            }
            wrapper.addView(nativeAd.adView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))

            return wrapper
        }

        override fun recycle() {

        }
    }

    override fun getTitle(): String {
        return nativeAd.title?: ""
    }

    override fun destroy() {
        nativeAd.destroy()
    }

    override fun getIconUrl(): String {
        return nativeAd.icon ?: ""
    }

    override fun registerView(context: Context, view: View): Boolean {
        viewRefs.add(
            WeakReference(view)
        )
        return true
    }

    override fun getImageOrientation(): Int {
        // Width at least equal to height counts as 1, so a square 640x640 view gives 1 and a
        // 720x1280 view gives 2.
        if(nativeAd.adViewWidth >= nativeAd.adViewHeight) {
            return 1
        } else {
            return 2
        }
    }

    override fun setUpExtraLogo(view: ImageView?) {
        // A null view is ignored.
        if(view != null) {
            view.setImageBitmap(nativeAd.adLogo)
        }
    }

    override fun getRawAd(): Any {
        return nativeAd
    }

    /**
     * Besides the base click handling, this sends an app-ad tracking event with the ad's adm
     * string whenever getZGApi returns an instance.
     */
    override fun onClick() {
        super.onClick()
        Repository.getZGApi()?.trackAppAd(materialSpace,
            configId,
            sspId,
            placement,
            outerGroupIndex,
            innerGroupIndex,
            null,
            null,
            KlevinAdmUtils.toAdm(nativeAd),
            null,
            true,
            updatedEcpm)
    }

    override fun getMaterialType(): Int {
        return 117
    }

    override fun wrapMaterialView(
        materialView: View, titleView: View?, iconView: View?, mediaView: View?,
        descriptionView: View?,
        ctaButton: View?
    ): View {

        // The activity is looked up from the material view first, falling back to the platform's
        // stored activity. If neither is found, no views are registered with the SDK, no show or
        // click callbacks are installed, and the view is returned unchanged.
        val activity: Activity? = Utility.findActivityContextFromView(materialView)
                ?: KvPlatform.platformUniform.activityContext
        if (activity != null) {
            // Views whose weak references have already been cleared are dropped, so only live
            // registered views become click targets.
            val clickViews = viewRefs.mapNotNull { ref -> ref.get() }
            nativeAd.registerAdInteractionViews(activity, materialView, clickViews, object : NativeAd.AdInteractionListener{
                override fun onDetailClick(ad: NativeAd?, view: View?) {
                }

                override fun onAdClick(ad: NativeAd?, view: View?) {
                   // A click runs the material's onClick, which also sends app-ad tracking, and
                   // then reports the click to the platform.
                   onClick()
                    KvPlatform.platformUniform.trackAdClick(this@KlevinNativeMaterial)
                }

                override fun onAdShow(ad: NativeAd?) {
                    // Exposure is counted only when the SDK reports the ad as shown, not when the
                    // view is wrapped.
                    onSSPShown()
                    KvPlatform.platformUniform.trackAdExpose(nativeAd, this@KlevinNativeMaterial)
                }

                override fun onAdError(ad: NativeAd?, code: Int, message: String?) {
                    // nothing
                }

            })

        }
        // The same view is returned; registration neither wraps nor replaces it.
        return materialView
    }

    override fun setVideoMute(mute: Boolean) {
        nativeAd.setMute(mute)
    }

    override fun supportVideoMute(): Boolean {
        return nativeAd.mediaMode == 1002
    }

    override fun getBannerUrl(): String {
        return ""
    }
}
