package com.eldedor.android.mediation.api;

public interface IPopupMaterial extends IMaterial {
    /** False when the ad cannot be shown now. */
    boolean showAsPopup();
}
