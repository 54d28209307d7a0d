// Stand-in for the GDT/YLH interstitial (com.qq.e.ads.interstitial2.UnifiedInterstitialAD): loads answer "no ad" on the main looper.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAD(new AdError(AdError.NO_AD, "no ad"));
            }
        });
    }

    public void show() {
        // No ad is ever received here, so there is nothing to show.
    }

    /** A destroyed ad reports nothing more. */
    public void destroy() {
        listener = null;
    }
}
