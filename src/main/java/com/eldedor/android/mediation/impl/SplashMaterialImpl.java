/*
 * A splash ad material that adds nothing to MaterialImpl's state or events.
 */
package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.ISplashMaterial;

public abstract class SplashMaterialImpl extends MaterialImpl implements ISplashMaterial {
}
