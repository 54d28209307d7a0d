// Stand-in for EasyPopup (com.zyyoona7.popup.EasyPopup 1.1.x): a popup whose views are bound by an OnViewListener.
package com.zyyoona7.popup;

import android.view.View;

public class EasyPopup extends BasePopup<EasyPopup> {
    private OnViewListener mOnViewListener;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setOnViewListener(OnViewListener listener) {
        mOnViewListener = listener;
        return this;
    }

    @Override
    protected void initViews(View view, EasyPopup popup) {
        mOnViewListener.initViews(view, popup);
    }

    public interface OnViewListener {
        void initViews(View view, EasyPopup popup);
    }
}
