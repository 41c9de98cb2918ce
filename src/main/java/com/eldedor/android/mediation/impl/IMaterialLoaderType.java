package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.StripSize;

/**
 * One ad format of a platform, named "<platform>_<format>"; it creates the loaders of that format.
 */
public interface IMaterialLoaderType {
    /** @param size used by strip loaders only; may be null */
    LoadImpl createLoadImpl(int mediationSpace, String placement, StripSize size);

    String getName();
}
