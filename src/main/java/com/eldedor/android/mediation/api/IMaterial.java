package com.eldedor.android.mediation.api;

import java.util.Map;

/**
 * A loaded ad of any kind, as the host sees it.
 */
public interface IMaterial {
    /** The price in the mediation unit; -1 means none. */
    double getEcpm();

    String getPlacement();

    void setSSPExtras(Map<String, Object> extras);

    void setOnMaterialClickListener(OnMaterialClickListener listener);

    void setOnMaterialCloseListener(OnMaterialCloseListener listener);
}
