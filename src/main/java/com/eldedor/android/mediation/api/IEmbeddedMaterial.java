package com.eldedor.android.mediation.api;

import android.view.View;

/**
 * An ad that the host renders into its own layout.
 */
public interface IEmbeddedMaterial extends IMaterial {
    String getTitle();

    String getDescription();

    String getIconUrl();

    /** 1 video, 0 image. */
    int getMediaType();

    int getSSPId();

    int getMediationSpace();

    ComplianceInfo getComplianceInfo();

    /** The wanted height over the width of the rendered ad. */
    void setHeightWithRatio(float heightOverWidth);

    /** Reports an impression of an ad used without a rendered view. */
    void onImpressionForCallToAction(View view);

    /** Acts as a click on an ad used without a rendered view; false when not supported. */
    boolean callToAction(View view);

    void destroy();
}
