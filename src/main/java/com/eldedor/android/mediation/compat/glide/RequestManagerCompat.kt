package com.eldedor.android.mediation.compat.glide

import android.widget.ImageView

/**
 * A Glide request manager of whichever Glide version is present.
 */
interface RequestManagerCompat {

    fun loadImage(imageview: ImageView, imageUrl: String)

    fun onDestroy()

}
