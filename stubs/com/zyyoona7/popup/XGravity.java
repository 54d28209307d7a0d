// Stand-in for EasyPopup's XGravity (com.zyyoona7.popup): horizontal placement against the anchor.
package com.zyyoona7.popup;

public final class XGravity {
    public static final int CENTER = 0;

    private XGravity() {
    }
}
