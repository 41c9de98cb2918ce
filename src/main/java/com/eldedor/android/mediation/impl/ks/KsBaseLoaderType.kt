package com.eldedor.android.mediation.impl.ks

import com.eldedor.android.mediation.impl.BaseMaterialLoaderType
import com.eldedor.android.mediation.impl.IPlatform

/**
 * The Kuaishou loader types; each subclass creates its own LoadImpl.
 */
abstract class KsBaseLoaderType(platform: IPlatform, name: String, kind: Int) :
    BaseMaterialLoaderType(platform, name, kind)
