/*
 * Keeps all calls to the version 3 Glide API in one object, so GlideCompat can catch their linking
 * errors as NoSuchMethodError.
 */
package com.eldedor.android.mediation.compat.glide

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

object GlideV3Compat {

    fun with(context: Context): RequestManager = Glide.with(context)

    fun loadImage(imageview: ImageView, imageUrl: String, requestManager: RequestManager? = null) {
        // Without a manager, one is fetched from the view's context for this load; otherwise the
        // caller's manager is used.
        if (requestManager == null) {
            Glide.with(imageview.context).load(imageUrl).into(imageview)
        } else {
            requestManager.load(imageUrl).into(imageview)
        }
    }

}
