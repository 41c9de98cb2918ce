package com.daltedex.tark.privacy;

/**
 * One URL per region: China, US, other, EEA.
 */
public interface b {
    String getCN();

    String getUS();

    String getOther();

    String getEEA();
}
