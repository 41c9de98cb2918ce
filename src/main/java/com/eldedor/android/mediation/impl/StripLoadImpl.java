/*
 * A LoadImpl that also keeps the strip size its loader type was asked for, which may be null.
 */
package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.StripSize;

public abstract class StripLoadImpl extends LoadImpl {
    /** May be null. */
    protected final StripSize mStripSize;

    public StripLoadImpl(int mediationSpace, String placement, StripSize size, IMaterialLoaderType loaderType) {
        super(mediationSpace, placement, loaderType);
        mStripSize = size;
    }
}
