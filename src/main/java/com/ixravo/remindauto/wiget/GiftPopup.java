package com.ixravo.remindauto.wiget;

import android.view.View;
import android.view.ViewGroup;

import com.ixravo.remindauto.R;
import com.zyyoona7.popup.BasePopup;

/**
 * The "add" popup: ten reminder types, reported by position (0 工作, 1 纪念日, 2 生日, 3 娱乐, 4 学习,
 * 5 爱情, 6 节日, 7 事件, 8 生活, 9 自定义).
 */
public class GiftPopup extends BasePopup<GiftPopup> {
    private OnGiftItemClickListenner mListener;

    public static GiftPopup create() {
        return new GiftPopup();
    }

    private GiftPopup() {
        setContentView(R.layout.popup_gift);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setOnItemClickListenner(OnGiftItemClickListenner listener) {
        mListener = listener;
    }

    /**
     * The items sit in the rows of the root layout; their order there is their position.
     */
    @Override
    protected void initViews(View view, GiftPopup popup) {
        ViewGroup root = (ViewGroup) view;
        int position = 0;
        for (int r = 0; r < root.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) root.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                final int itemPosition = position++;
                row.getChildAt(i).setOnClickListener(v -> mListener.onGiftItemClick(itemPosition, v));
            }
        }
    }

    public interface OnGiftItemClickListenner {
        void onGiftItemClick(int position, View view);
    }
}
