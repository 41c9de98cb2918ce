/*
 * A strip ad material: the host attaches getAdView's view and drives it with pause and resume.
 */
package com.eldedor.android.mediation.impl;

import android.view.View;

import com.eldedor.android.mediation.api.IStripMaterial;

public abstract class StripMaterialImpl extends MaterialImpl implements IStripMaterial {
    /** May be null. */
    public abstract View getAdView();

    public abstract void pause();

    public abstract void resume();
}
