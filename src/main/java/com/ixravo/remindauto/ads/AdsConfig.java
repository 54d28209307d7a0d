package com.ixravo.remindauto.ads;

/**
 * The ad configuration response that AdsManager parses: one TypeBean per page plus the ad keys.
 */
public class AdsConfig {

    public Data data;

    public static class Data {
        public TypeBean start_page;
        public TypeBean home_page;
        public TypeBean list_page;
        public TypeBean category_page;
        public TypeBean release_event_page;
        public TypeBean exit_page;
        public TypeBean setting_page;
        public AdKeys advertisement;
    }
}
