/*
 * Abstract base for ad presenters. Callers first set the activity, container, page, night mode,
 * skip view, logo and listener through setters, and then call showAdView for a given AD.AdType.
 * Subclasses put the real display and cleanup in showAdView and destroy. Shared helpers save show
 * times and counters through SPUtil and build day or night background drawables sized to the
 * container.
 */
package com.ixravo.remindauto.ads;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixravo.remindauto.R;
import com.ixravo.remindauto.utils.SPUtil;

public abstract class AbsADParent {


    /**
     * All of these fields are set only through the public setters and have no defaults besides
     * Java's false and null, so a subclass must not expect them before the caller has set them.
     */
    protected boolean isNight;
    protected boolean isLoading;
    protected FrameLayout mContainer;
    protected FrameLayout nativeLayout;
    protected Activity mActivity;
    protected View view;
    protected TextView mSkipVew;
    protected String mPage;
    protected ImageView mLogo;
    protected AdReportListener listener;

    /**
     * ErrorCallback gets the failure message together with the type that failed, so one callback
     * can serve several ad types.
     */
    public abstract void showAdView(AD.AdType type, ErrorCallback errorCallback, boolean once);


    public abstract void destroy(AD.AdType type);

    public void setSkipVew(TextView mSkipVew) {
        this.mSkipVew = mSkipVew;
    }

    public void setLogo(ImageView logo) {
        this.mLogo = logo;
    }


    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setContainer(FrameLayout adContainer) {
        this.mContainer = adContainer;
    }


    public void setNight(boolean isNight) {
        this.isNight = isNight;
    }

    public void setLoading(boolean loading) {
        this.isLoading = loading;
    }

    public void setPage(String mPage) {
        this.mPage = mPage;
    }

    public void setNativeAdLayout(FrameLayout layout) {
        this.nativeLayout = layout;
    }

    public void setListener(AdReportListener listener) {
        this.listener = listener;
    }

    /**
     * The key is the page string plus the suffix, so a page never set through setPage is stored
     * under "nullad_insert_last_origin" by string concatenation.
     */
    protected void saveInsertShowTime() {
        SPUtil.getInstance().putLong(mPage + ADConstants.AD_INSERT_LAST_SHOW, System.currentTimeMillis());
        LogUtils.showLog("页面:" + mPage + ",广告被点击,保存这次显示广告时间:" + System.currentTimeMillis());
    }

    /**
     * Unlike the insert time, these three values are global and are overwritten on every call
     * whatever mPage is.
     */
    protected void saveVideoShowTime(long showCount, long showTimes) {
        SPUtil.getInstance().putLong(ADConstants.AD_VIDEO_LAST_SHOW, System.currentTimeMillis());
        SPUtil.getInstance().putLong(ADConstants.AD_VIDEO_SHOW_COUNT, showCount);
        SPUtil.getInstance().putLong(ADConstants.AD_VIDEO_SHOW_TIMES, showTimes);
        LogUtils.showLog("saveVideoShowTime:" + mPage + ",广告被点击,保存这次显示广告时间:" + System.currentTimeMillis() + "|看过了多少次:" + showCount);
    }

    public interface ErrorCallback {
        void onError(String msg, AD.AdType type);
    }

    /**
     * Needs mActivity and mContainer to be set. Before layout the container's width and height are
     * 0, so the drawable bounds would be 0×0.
     */
    protected Drawable getNightDrawable() {
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.background_rectangle);
        drawable.setBounds(0, 0, mContainer.getWidth(), mContainer.getHeight());
        return drawable;
    }

    /**
     * Same sizing rule as the night version, but with the transparent background resource.
     */
    protected Drawable getDayDrawable() {
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.background_transparent);
        drawable.setBounds(0, 0, mContainer.getWidth(), mContainer.getHeight());
        return drawable;
    }

    public static final String TAG = "llllllllllllllllll";
}
