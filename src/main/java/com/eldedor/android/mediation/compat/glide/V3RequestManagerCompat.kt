/*
 * Wraps a Glide RequestManager behind RequestManagerCompat and sends loads through GlideV3Compat
 * so the held manager is reused.
 */
package com.eldedor.android.mediation.compat.glide

import android.widget.ImageView
import com.bumptech.glide.RequestManager

class V3RequestManagerCompat(private val requestManager: RequestManager?) : RequestManagerCompat {

    override fun loadImage(imageview: ImageView, imageUrl: String) {
        GlideV3Compat.loadImage(imageview, imageUrl, requestManager)
    }

    override fun onDestroy() {
        // With a null manager this does nothing.
        requestManager?.onDestroy()
    }

}
