package com.ixravo.remindauto.ads;

/**
 * Holds the ad kinds a provider (TT_AD, GDT_AD) can show.
 */
public class AD {

    public enum AdType {
        BANNER, INSET, SPLASH, NATIVE, EXIT, SETTING
    }
}
