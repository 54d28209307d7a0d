// Stand-in for the Pangle/CSJ privacy switches (com.bytedance.sdk.openadsdk.TTCustomController).
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {

    /** Whether the SDK may use location: the app decides. */
    public abstract boolean isCanUseLocation();
}
