// Stand-in for the Pangle/CSJ template ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd); the stand-in SDK never loads one.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/**
 * Declares only some of the methods of the Pangle SDK interface of this name.
 */
public interface TTNativeExpressAd {

    void render();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void showInteractionExpressAd(Activity activity);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    int getInteractionType();

    int getSlideIntervalTime();

    void setSlideIntervalTime(int ms);

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
