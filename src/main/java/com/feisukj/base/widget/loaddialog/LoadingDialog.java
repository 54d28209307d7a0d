package com.feisukj.base.widget.loaddialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixravo.remindauto.R;

/**
 * A spinner with a title, shown while a request runs. isVisibility() shows a close control that
 * hands the tap to the clickListener, for waits the user may give up on.
 */
public class LoadingDialog extends Dialog {
    private final TextView mTitleView;
    private final TextView mCloseView;
    private clickListener mClickListener;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        mTitleView = findViewById(R.id.tv_loading_title);
        mCloseView = findViewById(R.id.tv_loading_close);
        mCloseView.setOnClickListener(v -> mClickListener.click());
    }

    public void setTitleText(String title) {
        mTitleView.setText(title);
    }

    public void setClickListener(clickListener listener) {
        mClickListener = listener;
    }

    public void isVisibility() {
        mCloseView.setVisibility(View.VISIBLE);
    }

    public interface clickListener {
        void click();
    }
}
