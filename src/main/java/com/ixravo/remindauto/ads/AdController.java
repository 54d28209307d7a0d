package com.ixravo.remindauto.ads;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixravo.remindauto.acitivity.SplashActivity;
import com.ixravo.remindauto.utils.SPUtil;

/**
 * Shows the ad of one page: reads the page's TypeBean (saved by AdsManager), asks the network it
 * names, and on failure asks the other network once. The splash page always ends in
 * SplashActivity.goHome(): here when no ad is asked for, otherwise in the provider (ad closed, or
 * the second network had no ad).
 */
public class AdController {

    private final Activity mActivity;
    private final String mPage;
    private final FrameLayout mContainer;
    private final TextView mSkipView;
    private final FrameLayout mNativeLayout;
    private final AD.AdType mType;
    private AbsADParent mProvider;
    private boolean mRetried;

    private final AdReportListener mListener = new AdReportListener() {
        @Override
        public void onNoAD(String kind, String provider, String label) {
            LogUtils.i(AbsADParent.TAG, mPage + " onNoAD " + kind + "|" + provider + "|" + label);
        }

        @Override
        public void onShowAD(String kind, String provider, String label) {
            LogUtils.i(AbsADParent.TAG, mPage + " onShowAD " + kind + "|" + provider + "|" + label);
        }

        @Override
        public void onClickAD(String kind, String provider, String label) {
            LogUtils.i(AbsADParent.TAG, mPage + " onClickAD " + kind + "|" + provider + "|" + label);
        }

        @Override
        public void onClosedAD() {
            LogUtils.i(AbsADParent.TAG, mPage + " onClosedAD");
        }
    };

    private AdController(Builder builder) {
        mActivity = builder.mActivity;
        mPage = builder.mPage;
        mContainer = builder.mContainer;
        mSkipView = builder.mSkipView;
        mNativeLayout = builder.mNativeLayout;
        if (ADConstants.START_PAGE.equals(mPage)) {
            mType = AD.AdType.SPLASH;
        } else if (ADConstants.EXIT_PAGE.equals(mPage)) {
            mType = AD.AdType.EXIT;
        } else {
            mType = AD.AdType.NATIVE;
        }
    }

    public void show() {
        // Gson gives null for a missing ("" or null) or "null" saved value.
        TypeBean bean = new Gson().fromJson(SPUtil.getInstance().getString(mPage), TypeBean.class);
        TypeBean.Slot slot = bean == null ? null
                : mType == AD.AdType.SPLASH ? bean.spread_screen : bean.native_screen;
        if (slot != null && slot.status) {
            if ("toutiao".equals(slot.ad_origin)) {
                mProvider = setUp(new TT_AD());
            } else if ("gdt".equals(slot.ad_origin) || "guangdiantong".equals(slot.ad_origin)) {
                mProvider = setUp(new GDT_AD());
            }
        }
        if (mProvider == null) {
            LogUtils.showLog("页面:" + mPage + ",没有广告配置或广告关闭");
            if (mType == AD.AdType.SPLASH) {
                ((SplashActivity) mActivity).goHome();
            }
            return;
        }
        mProvider.showAdView(mType, this::onAdError, false);
    }

    /**
     * The first network failed ("TT" or "GDT"): ask the other one with once = true, so that one
     * ends the splash itself and reports no further error here.
     */
    private void onAdError(String network, AD.AdType type) {
        if (mRetried || mProvider == null) {
            return;
        }
        mRetried = true;
        mProvider.destroy(mType);
        mProvider = setUp("TT".equals(network) ? new GDT_AD() : new TT_AD());
        mProvider.showAdView(mType, this::onAdError, true);
    }

    private AbsADParent setUp(AbsADParent provider) {
        provider.setActivity(mActivity);
        provider.setContainer(mContainer);
        provider.setSkipVew(mSkipView);
        provider.setNativeAdLayout(mNativeLayout);
        provider.setPage(mPage);
        provider.setListener(mListener);
        return provider;
    }

    public void destroy() {
        if (mProvider != null) {
            mProvider.destroy(mType);
            mProvider = null;
        }
    }

    public static class Builder {
        private final Activity mActivity;
        private String mPage;
        private FrameLayout mContainer;
        private TextView mSkipView;
        private FrameLayout mNativeLayout;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setPage(String page) {
            mPage = page;
            return this;
        }

        public Builder setContainer(FrameLayout container) {
            mContainer = container;
            return this;
        }

        public Builder setSkipView(TextView skipView) {
            mSkipView = skipView;
            return this;
        }

        public Builder setNativeAdLayout(FrameLayout layout) {
            mNativeLayout = layout;
            return this;
        }

        public AdController create() {
            return new AdController(this);
        }
    }
}
