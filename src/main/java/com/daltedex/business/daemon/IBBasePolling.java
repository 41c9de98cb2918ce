package com.daltedex.business.daemon;

/**
 * The host's periodic hooks.
 */
public interface IBBasePolling {
    void pollingAction();

    void pollingActionByDay(boolean enabled);
}
