package com.ixravo.remindauto.base;

/**
 * App foreground state for the ads. isNoAd is set before leaving the app for a QQ or WeChat login
 * so that coming back shows no ad.
 */
public class ForegroundObserver {
    public static boolean isNoAd;
}
