// Stand-in for the Pangle/CSJ privacy switches (com.bytedance.sdk.openadsdk.TTCustomController).
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {

    /** The SDK may use location unless the app says otherwise. */
    public boolean isCanUseLocation() {
        return true;
    }
}
