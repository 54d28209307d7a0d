package com.ixravo.remindauto.ads;

/**
 * One page's ad configuration, saved by AdsManager as JSON under the page key and read back by
 * AdController. Each slot says whether it is on and which network serves it.
 */
public class TypeBean {

    /** Splash slot (start_page). */
    public Slot spread_screen;
    /** Native slot (the other pages, exit dialog included). */
    public Slot native_screen;
    /** Reward video slot (setting_page), read by AdsManager for has_video. */
    public Slot incentive_video;

    public static class Slot {
        public boolean status;
        /** "toutiao" for TT_AD, "gdt" or "guangdiantong" for GDT_AD. */
        public String ad_origin;
    }
}
