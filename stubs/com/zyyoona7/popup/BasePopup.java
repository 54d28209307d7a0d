// Stand-in for EasyPopup's BasePopup (com.zyyoona7.popup, EasyPopup 1.1.x): a chainable builder around android.widget.PopupWindow.
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopup<T extends BasePopup> {
    private Context mContext;
    private int mLayoutId;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mFocusAndOutsideEnable;
    private boolean mBackgroundDimEnable;
    private float mDimValue = 0.7f;
    private PopupWindow mPopupWindow;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setContext(Context context) {
        mContext = context;
        return self();
    }

    public T setContentView(int layoutId) {
        mLayoutId = layoutId;
        return self();
    }

    public T setContentView(Context context, int layoutId) {
        mContext = context;
        return setContentView(layoutId);
    }

    protected T setWidth(int width) {
        mWidth = width;
        return self();
    }

    public T setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return self();
    }

    public T setBackgroundDimEnable(boolean enable) {
        mBackgroundDimEnable = enable;
        return self();
    }

    public T setDimValue(float dimValue) {
        mDimValue = dimValue;
        return self();
    }

    /**
     * Inflates the content view, builds the window and lets the subclass bind its views.
     */
    public T apply() {
        View contentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        mPopupWindow = new PopupWindow(contentView, mWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
                mFocusAndOutsideEnable);
        if (mFocusAndOutsideEnable) {
            // An outside touch dismisses the window only when it has a background.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setOutsideTouchable(true);
        }
        initViews(contentView, self());
        return self();
    }

    protected abstract void initViews(View view, T popup);

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        dimBackground(parent);
    }

    /**
     * Places the window against the anchor. The app asks only for YGravity.BELOW with
     * XGravity.CENTER: below the anchor, centred on it.
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity) {
        View content = mPopupWindow.getContentView();
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(spec, spec);
        mPopupWindow.showAsDropDown(anchor, (anchor.getWidth() - content.getMeasuredWidth()) / 2, 0, Gravity.NO_GRAVITY);
        dimBackground(anchor);
    }

    /**
     * Darkens the window behind the popup with an overlay on its root view until the popup closes.
     */
    private void dimBackground(View view) {
        if (!mBackgroundDimEnable) {
            return;
        }
        ViewGroup root = (ViewGroup) view.getRootView();
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, root.getWidth(), root.getHeight());
        dim.setAlpha((int) (255 * mDimValue));
        root.getOverlay().add(dim);
        mPopupWindow.setOnDismissListener(() -> root.getOverlay().remove(dim));
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }
}
