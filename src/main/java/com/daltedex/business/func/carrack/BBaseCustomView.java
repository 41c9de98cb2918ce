package com.daltedex.business.func.carrack;

/**
 * A custom material view that tells the width over the height the ad is shown at.
 */
public interface BBaseCustomView {
    float widthHeightRatio();
}
