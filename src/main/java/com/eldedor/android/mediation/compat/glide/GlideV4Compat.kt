/*
 * Keeps all calls to the version 4 Glide API in one object, so a mismatch shows up to GlideCompat
 * as NoSuchMethodError.
 */
package com.eldedor.android.mediation.compat.glide

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

object GlideV4Compat {

    fun with(context: Context): RequestManager = Glide.with(context)

    fun loadImage(imageview: ImageView, imageUrl: String, requestManager: RequestManager? = null) {
        // A null manager means Glide.with on the view's context supplies one for this single load.
        if (requestManager == null) {
            Glide.with(imageview.context).load(imageUrl).into(imageview)
        } else {
            requestManager.load(imageUrl).into(imageview)
        }
    }

}
