package com.eldedor.android.mediation.impl.ks

import com.kwad.sdk.api.KsRewardVideoAd
import com.eldedor.android.mediation.tracking.Adm

/**
 * The tracking Adm of a reward video ad, as KsAdmUtils builds it.
 */
internal fun KsRewardVideoAd.toRewardVideoAdm(): Adm? = KsAdmUtils().getAdm(this)
