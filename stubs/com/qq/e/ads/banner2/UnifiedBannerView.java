// Stand-in for the GDT/YLH banner view (com.qq.e.ads.banner2.UnifiedBannerView): an empty FrameLayout whose loads answer "no ad" on the main looper.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
        // Nothing loads, so there is nothing to refresh.
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(AdError.NO_AD, "no ad")));
    }

    /** Drops the shown ad; the view can load again afterwards. */
    public void destroy() {
        removeAllViews();
    }
}
