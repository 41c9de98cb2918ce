package com.eldedor.android.mediation.impl.ks

import com.kwad.sdk.api.KsRewardVideoAd

/**
 * Highest ecpm first.
 */
internal class RewardVideoAdEcpmComparator : Comparator<KsRewardVideoAd> {
    override fun compare(a: KsRewardVideoAd, b: KsRewardVideoAd): Int = b.ecpm.compareTo(a.ecpm)
}
