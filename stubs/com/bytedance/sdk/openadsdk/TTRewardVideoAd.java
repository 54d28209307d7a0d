// Stand-in for the Pangle/CSJ reward video (com.bytedance.sdk.openadsdk.TTRewardVideoAd); the stand-in SDK never loads one.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Declares only some of the methods of the Pangle SDK interface of this name.
 */
public interface TTRewardVideoAd {

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void showRewardVideoAd(Activity activity);

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg);

        void onRewardArrived(boolean valid, int rewardType, Bundle extra);

        void onSkippedVideo();
    }
}
