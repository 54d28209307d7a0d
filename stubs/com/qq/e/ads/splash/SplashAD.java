// Stand-in for the GDT/YLH splash ad (com.qq.e.ads.splash.SplashAD): a fetch answers "no ad" on the main looper.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchFullScreenAdOnly() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(AdError.NO_AD, "no ad")));
    }

    public void showFullScreenAd(ViewGroup container) {
        // A fetch never yields an ad here, so there is nothing to put into the container.
    }
}
