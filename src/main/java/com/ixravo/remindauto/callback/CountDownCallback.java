package com.ixravo.remindauto.callback;

/**
 * Called once a second on the main thread while CountDownService ticks.
 */
public interface CountDownCallback {
    void onCountDown();
}
