package com.eldedor.android.mediation.impl.ks

import com.kwad.sdk.api.KsFeedAd

/**
 * Highest ecpm first.
 */
internal class FeedAdEcpmComparator : Comparator<KsFeedAd> {
    override fun compare(a: KsFeedAd, b: KsFeedAd): Int = b.ecpm.compareTo(a.ecpm)
}
