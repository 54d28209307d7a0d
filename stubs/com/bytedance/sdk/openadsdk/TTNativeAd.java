// Stand-in for the Pangle/CSJ self-rendered ad (com.bytedance.sdk.openadsdk.TTNativeAd): only its dislike dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTNativeAd {
    TTAdDislike getDislikeDialog(Activity activity);
}
