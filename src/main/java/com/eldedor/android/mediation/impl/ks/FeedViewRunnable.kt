package com.eldedor.android.mediation.impl.ks

import android.view.View
import android.view.ViewGroup

/**
 * Puts the feed view into its parent; a null view adds nothing.
 */
internal class FeedViewRunnable(private val view: View?, private val parent: ViewGroup) : Runnable {
    override fun run() {
        view?.let { parent.addView(it) }
    }
}
