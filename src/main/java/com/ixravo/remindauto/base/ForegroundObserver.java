package com.ixravo.remindauto.base;

/**
 * App foreground state for the ads. isNoAd records that the app is left for a QQ or WeChat login.
 */
public class ForegroundObserver {
    public static boolean isNoAd;
}
