package com.daltedex.tark.privacy;

/**
 * One URL per region: China, US, other, EEA.
 */
public interface RegionUrls {
    String getCN();

    String getUS();

    String getOther();

    String getEEA();
}
