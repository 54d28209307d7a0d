// Stand-in for the Pangle/CSJ load error (com.bytedance.sdk.openadsdk.CSJAdError).
package com.bytedance.sdk.openadsdk;

public class CSJAdError {

    private final int code;

    public CSJAdError(int code, String msg) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
