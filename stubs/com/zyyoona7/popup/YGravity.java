// Stand-in for EasyPopup's YGravity (com.zyyoona7.popup): vertical placement against the anchor.
package com.zyyoona7.popup;

public final class YGravity {
    public static final int BELOW = 2;

    private YGravity() {
    }
}
