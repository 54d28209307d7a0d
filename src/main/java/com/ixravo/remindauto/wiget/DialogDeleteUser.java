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
 * A yes/no dialog that asks before deleting (注销) the account. The caller decides what 确定
 * (yes) and 取消 (no) do, dismissing included.
 */
public class DialogDeleteUser extends DialogFragment {
    private DialogDeleteUserListener mListener;

    public void setZhuXiaoListener(DialogDeleteUserListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_delete_user, container, false);
        view.findViewById(R.id.dialog_yes).setOnClickListener(v -> mListener.yes());
        view.findViewById(R.id.dialog_no).setOnClickListener(v -> mListener.no());
        return view;
    }

    public interface DialogDeleteUserListener {
        void yes();

        void no();
    }
}
