/*
 * Base for the two-button confirmation fragments. A subclass passes its layout to the constructor
 * and its answers to setAnswers. onCreateView inflates that layout and binds dialog_yes and
 * dialog_no, so every layout given here must contain both ids.
 */
package com.ixravo.remindauto.wiget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixravo.remindauto.R;

/**
 * A message with 确定 (dialog_yes) and 取消 (dialog_no). The caller decides what each does,
 * dismissing included.
 */
abstract class YesNoDialog extends DialogFragment {
    private final int mLayout;
    private Runnable mYes, mNo;

    YesNoDialog(int layout) {
        mLayout = layout;
    }

    /**
     * Must be called before either button is tapped. The click lambdas read the fields at tap
     * time, so setting the answers after the view exists still takes effect.
     */
    void setAnswers(Runnable yes, Runnable no) {
        mYes = yes;
        mNo = no;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; only the title bar is dropped.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(mLayout, container, false);
        view.findViewById(R.id.dialog_yes).setOnClickListener(v -> mYes.run());
        view.findViewById(R.id.dialog_no).setOnClickListener(v -> mNo.run());
        return view;
    }
}
