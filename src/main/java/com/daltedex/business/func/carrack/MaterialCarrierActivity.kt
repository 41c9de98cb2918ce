/*
 * Shows a native ad material full screen in its own activity. launchActivity stores the material
 * in the mediation manager and the listener in a static map, both keyed by the current millisecond
 * timestamp. Only that key, the layout id and the extra info travel in the Intent. onCreate takes
 * both objects back out by that key, inflates the layout, and hands it to the carrack module for
 * display. It then records the impression and wires click and close to the listener and to usage
 * tracking.
 */
package com.daltedex.business.func.carrack

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.daltedex.business.BBaseCore
import com.daltedex.business.R
import com.daltedex.business.ad.CTAdManager
import com.daltedex.business.base.BBaseActivity
import com.daltedex.business.bbase
import com.eldedor.android.mediation.api.IEmbeddedMaterial
import com.eldedor.android.mediation.api.OnMaterialClickListener
import java.util.LinkedHashMap
import java.util.UUID

class MaterialCarrierActivity : BBaseActivity() {

    companion object {
        /**
         * Shared across instances. An entry is removed only when onCreate reaches its lookup, so a
         * launch that never gets there leaves its listener here.
         */
        private val mListeners = LinkedHashMap<Long, CTAdManager.CTNativeAdListener>()

        private const val EXTRA_TIMESTAMP = "EXTRA_TIMESTAMP"
        private const val EXTRA_LAYOUT_ID = "EXTRA_LAYOUT_ID"
        private const val EXTRA_INFO = "EXTRA_INFO"

        fun launchActivity(
            activity: Activity,
            layoutId: Int,
            nativeAd: IEmbeddedMaterial,
            listener: CTAdManager.CTNativeAdListener?,
            extraInfoMap: HashMap<String, Any>
        ) {
            // The material and listener are handed over to the activity keyed by this timestamp
            val timestamp = System.currentTimeMillis()
            // Must run before startActivity, because onCreate withdraws the material with this
            // same key.
            bbase.carrack().mediationManager.depositMaterial(timestamp, nativeAd)
            if (listener != null) {
                mListeners[timestamp] = listener
            }
            val intent = Intent()
            intent.setClass(activity.applicationContext, MaterialCarrierActivity::class.java)
            intent.putExtra(EXTRA_TIMESTAMP, timestamp)
            intent.putExtra(EXTRA_LAYOUT_ID, layoutId)
            intent.putExtra(EXTRA_INFO, extraInfoMap)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 0 is the default for a missing extra, so the "<= 0" check below also catches Intents
        // built without launchActivity.
        val timestamp = intent?.getLongExtra(EXTRA_TIMESTAMP, 0)
        val layoutId = intent?.getIntExtra(EXTRA_LAYOUT_ID, 0)
        // The cast is unchecked. Any Serializable map is accepted, and a missing extra gives null.
        val info = intent?.getSerializableExtra(EXTRA_INFO) as HashMap<String, Any?>?
        if (timestamp == null || layoutId == null || timestamp <= 0 || layoutId <= 0) {
            finish()
            return
        }
        // Taken out before the material check, so the entry is cleared even when this activity
        // finishes early.
        val listener = mListeners.remove(timestamp)
        val material = bbase.carrack().mediationManager.withDrawMaterial(timestamp)
        if (material !is IEmbeddedMaterial) {
            finish()
            return
        }
        setContentView(R.layout.layout_native_container_activity)
        val adSpace = material.mediationSpace
        // A fresh id per display, shared by the shown and click records so that the two can be
        // matched.
        val callId = UUID.randomUUID().toString()
        val nativeContainer = findViewById<BBaseMaterialViewCompat>(R.id.layout_ctad_native_container)
        // Inflated against the container so that the root gets FrameLayout params, but not
        // attached. Attaching is left to showEmbeddedUseBBase.
        val displayView = LayoutInflater.from(bbase.app()).inflate(layoutId, nativeContainer, false)
        nativeContainer!!.removeAllViews()
        val customViewWrapper = DefaultCustomMaterialView(displayView)
        BBaseCore.Modules.carrack()
            .showEmbeddedUseBBase(
                material,
                nativeContainer,
                customViewWrapper,
                OnMaterialClickListener {
                    listener?.onClick()
                    BBaseCore.Modules.usage()
                        .recordADClick(adSpace, info, callId, material.placement)
                })
        // Centers the ad inside the full-screen container.
        if (displayView.layoutParams is FrameLayout.LayoutParams) {
            (displayView.layoutParams as? FrameLayout.LayoutParams)?.let {
                it.gravity = Gravity.CENTER
            }
        }
        val parent = displayView.parent
        // If the display view ends up inside some other ViewGroup, that wrapper takes over the
        // view's layout params and centering.
        if (parent is ViewGroup && parent !is BBaseMaterialViewCompat) {
            parent.layoutParams = displayView.layoutParams
        }
        BBaseCore.Modules.usage()
            .recordADShown(adSpace, info, callId, material.placement)
        listener?.onShown()
        // closeView may be null, in which case there is no close path here, since back presses do
        // nothing.
        customViewWrapper.closeView?.setOnClickListener {
            listener?.onClose()
            finish()
        }
    }

    override fun onBackPressed() {
        // Back is ignored; the ad is closed through its close view
    }
}
