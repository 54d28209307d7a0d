/*
 * Collects string constants for the ad layer: page identifiers, ad unit IDs for each network, and
 * key names for values saved through SPUtil. Only the string values matter when something is
 * stored, so renaming a constant is harmless, but changing a value hides any data already saved
 * under the old key.
 */
package com.ixravo.remindauto.ads;

public class ADConstants {

    /**
     * Keys for times recorded when the app loads and when it goes to the background.
     */
    public static final String AD_APP_LOAD_TIME = "ad_app_load_time";
    public static final String AD_APP_BACKGROUND_TIME = "ad_app_background_time";
    /**
     * Page identifiers passed in as AbsADParent.mPage. saveInsertShowTime puts the page before
     * AD_INSERT_LAST_SHOW, so with HOME_PAGE the stored key is "home_pagead_insert_last_origin".
     */
    public static final String EXIT_PAGE = "exit_page";
    public static final String START_PAGE = "start_page";
    public static final String SETTING_PAGE = "setting_page";
    public static final String RANK_PAGE = "rank_page";
    public static final String LISTENING_PAGE = "listening_page";
    public static final String HOME_PAGE = "home_page";
    public static final String HISTORY_PAGE = "history_page";
    public static final String CATEGORY_PAGE = "category_page";
    public static final String release_event_page = "release_event_page";

    /**
     * Separate identifiers for four numbered list slots on the home page.
     */
    public static final String HOME_PAGE_LIST1 = "home_page_list1";
    public static final String HOME_PAGE_LIST2 = "home_page_list2";
    public static final String HOME_PAGE_LIST3 = "home_page_list3";
    public static final String HOME_PAGE_LIST4 = "home_page_list4";



    //广点通后台配置参数
    public static final String GDT_APP_KEY = "YOUR_GDT_APP_KEY";
    /**
     * Ad unit IDs for the GDT network, one for each format: banner, splash, native, insert and
     * JILI.
     */
    public static final String GDT_BANNER_ID = "YOUR_GDT_BANNER_ID";
    public static final String GDT_SPLASH_ID = "YOUR_GDT_SPLASH_ID";
    public static final String GDT_NATIVE_ID = "YOUR_GDT_NATIVE_ID";
    public static final String GDT_INSERT_ID = "YOUR_GDT_INSERT_ID";
    public static final String GDT_JILI_ID = "YOUR_GDT_JILI_ID";

    //头条后台配置参数
    public static final String  TOUTIAO_ID = "YOUR_TOUTIAO_APP_ID";
    /**
     * The matching Toutiao IDs. The native and JILI names drop the _ID suffix, but they play the
     * same role.
     */
    public static final String TOUTIAO_BANNER_ID = "YOUR_TOUTIAO_BANNER_ID";
    public static final String TOUTIAO_SPLASH_ID = "YOUR_TOUTIAO_SPLASH_ID";
    public static final String TOUTIAO_NATIVE = "YOUR_TOUTIAO_NATIVE_ID";
    public static final String TOUTIAO_INSERT_ID = "YOUR_TOUTIAO_INSERT_ID";
    public static final String TOUTIAO_JILI = "YOUR_TOUTIAO_JILI_ID";

    /**
     * AdMob app ID and the IDs of its interstitial and banner units.
     */
    public static final String AD_GOOGLE_APPID = "YOUR_ADMOB_APP_ID";
    public static final String AD_GOOGLE_INSERT = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static final String AD_GOOGLE_BANNER = "YOUR_ADMOB_BANNER_ID";

    //保存一些参数用的key
    public static final String AD_INSERT_LAST_SHOW = "ad_insert_last_origin";
    /**
     * saveVideoShowTime writes these three keys without any page prefix, so the video time and
     * counters are shared by all pages.
     */
    public static final String AD_VIDEO_LAST_SHOW = "ad_video_last_origin";
    public static final String AD_VIDEO_SHOW_TIMES = "ad_video_times";
    public static final String AD_VIDEO_SHOW_COUNT = "ad_video_count";
    public static final String HAS_VIDEO = "has_video";

    public static final String TAG_VIDEO = "tag_video";
    public static final String AD_NATIVE_LAST_SHOW = "ad_native_last_origin";

    /**
     * Key names for the show periods of insert, native and video ads. Their values end in
     * "change_period" although the constants say SHOW_PERIOD.
     */
    public static final String AD_INSERT_SHOW_PERIOD = "ad_insert_change_period";
    public static final String AD_NATIVE_SHOW_PERIOD = "ad_native_change_period";
    public static final String AD_VIDEO_SHOW_PERIOD = "ad_video_change_period";

    public static final String AD_SPREAD_PERIOD = "ad_spread_period";



    /**
     * Key names for the on or off status of each ad format.
     */
    public static final String AD_NATIVE_STATUS = "ad_native_status";
    public static final String AD_INSERT_STATUS = "ad_insert_status";
    public static final String AD_SPLASH_STATUS = "ad_splash_status";
    public static final String AD_VIDEO_STATUS = "ad_video_status";

    public static final String AD_BANNER_IS_TIMER = "ad_banner_is_timer";
    /**
     * This value is upper case, unlike the others. SharedPreferences keys are case-sensitive, so
     * it must be used exactly as written.
     */
    public static final String AD_BANNER_LAST_CHANGE = "AD_BANNER_LAST_CHANGE";
    public static final String AD_BANNER_NEVER_SHOW = "ad_banner_never_show";

    public static final String AD_VIP = "ad_vip";

    public static final String YTK_ADCONFIG = "http://203.0.113.10:8080/ytkapplicaton/anTimePlanning";
    public static final String AD_KEYS = "ad_keys";

}
