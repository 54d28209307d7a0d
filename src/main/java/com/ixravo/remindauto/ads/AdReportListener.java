package com.ixravo.remindauto.ads;

/**
 * Ad outcomes reported by the providers: kind ("splash", "interstitial"), provider ("GDT_AD",
 * "TT_AD") and a label ("开屏", "插屏").
 */
public interface AdReportListener {

    void onNoAD(String kind, String provider, String label);

    void onShowAD(String kind, String provider, String label);

    void onClickAD(String kind, String provider, String label);

    void onClosedAD();
}
