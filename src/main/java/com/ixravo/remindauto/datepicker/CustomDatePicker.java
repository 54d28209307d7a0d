package com.ixravo.remindauto.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.ixravo.remindauto.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog with year, month and day wheels (plus hour and minute when precise time is on),
 * limited to the range given as "yyyy-MM-dd HH:mm". 确定 reports the chosen time in milliseconds.
 */
public class CustomDatePicker {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    // Wheel order: year, month, day, hour, minute.
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final String[] UNITS = {"年", "月", "日", "时", "分"};

    private final Callback mCallback;
    private final Calendar mBegin, mEnd;
    private Calendar mSelected = Calendar.getInstance();
    private final Dialog mDialog;
    private final NumberPicker[] mWheels;
    private boolean mCanShowPreciseTime, mScrollLoop = true, mCanShowAnim = true;

    public CustomDatePicker(Context context, Callback callback, String beginTime, String endTime) {
        mCallback = callback;
        mBegin = parse(beginTime);
        mEnd = parse(endTime);
        mDialog = new Dialog(context, R.style.BottomDialog);
        mDialog.setContentView(R.layout.dialog_custom_date_picker);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        mWheels = new NumberPicker[]{mDialog.findViewById(R.id.dp_year), mDialog.findViewById(R.id.dp_month),
                mDialog.findViewById(R.id.dp_day), mDialog.findViewById(R.id.dp_hour), mDialog.findViewById(R.id.dp_minute)};
        for (NumberPicker wheel : mWheels) {
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged());
        }
        mDialog.findViewById(R.id.dp_cancel).setOnClickListener(v -> mDialog.dismiss());
        mDialog.findViewById(R.id.dp_confirm).setOnClickListener(v -> {
            mDialog.dismiss();
            mCallback.onTimeSelected(mSelected.getTimeInMillis());
        });
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * true shows the hour and minute wheels; false picks whole days (00:00, or the begin time on
     * the first day).
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mCanShowPreciseTime = canShowPreciseTime;
    }

    public void setScrollLoop(boolean canLoop) {
        mScrollLoop = canLoop;
    }

    public void setCanShowAnim(boolean canShowAnim) {
        mCanShowAnim = canShowAnim;
    }

    /**
     * Opens at the given "yyyy-MM-dd HH:mm" text (extra trailing text such as seconds is ignored);
     * text that does not parse opens at the current time. Either is kept inside the range.
     */
    public void show(String dateText) {
        Calendar start = parse(dateText);
        mSelected = start != null ? start : Calendar.getInstance();
        int precise = mCanShowPreciseTime ? View.VISIBLE : View.GONE;
        mWheels[3].setVisibility(precise);
        mWheels[4].setVisibility(precise);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(mCanShowAnim ? android.R.style.Animation_InputMethod : 0);
        }
        refresh();
        mDialog.show();
    }

    public void onDestroy() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void onWheelChanged() {
        Calendar c = (Calendar) mSelected.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, mWheels[0].getValue());
        c.set(Calendar.MONTH, mWheels[1].getValue());
        // A day past the new month's end falls back to its last day.
        c.set(Calendar.DAY_OF_MONTH, Math.min(mWheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        c.set(Calendar.HOUR_OF_DAY, mWheels[3].getValue());
        c.set(Calendar.MINUTE, mWheels[4].getValue());
        mSelected = c;
        refresh();
    }

    /**
     * Clamps the selection to the range, then gives each wheel the values allowed for the wheels
     * before it: while those sit on the begin (or end) value, the wheel starts (or stops) there.
     */
    private void refresh() {
        if (!mCanShowPreciseTime) {
            mSelected.set(Calendar.HOUR_OF_DAY, 0);
            mSelected.set(Calendar.MINUTE, 0);
        }
        mSelected.set(Calendar.SECOND, 0);
        mSelected.set(Calendar.MILLISECOND, 0);
        if (mSelected.before(mBegin)) mSelected.setTimeInMillis(mBegin.getTimeInMillis());
        if (mSelected.after(mEnd)) mSelected.setTimeInMillis(mEnd.getTimeInMillis());
        boolean atBegin = true, atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int f = FIELDS[i];
            int value = mSelected.get(f);
            int min = atBegin ? mBegin.get(f) : mSelected.getActualMinimum(f);
            int max = atEnd ? mEnd.get(f) : mSelected.getActualMaximum(f);
            // Calendar months count from 0; the label shows them from 1.
            int shift = f == Calendar.MONTH ? 1 : 0;
            String[] labels = new String[max - min + 1];
            for (int k = 0; k < labels.length; k++) {
                labels[k] = String.format(Locale.CHINA, "%02d%s", min + k + shift, UNITS[i]);
            }
            NumberPicker wheel = mWheels[i];
            wheel.setDisplayedValues(null);
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
            wheel.setDisplayedValues(labels);
            wheel.setValue(value);
            wheel.setWrapSelectorWheel(mScrollLoop);
            atBegin &= value == mBegin.get(f);
            atEnd &= value == mEnd.get(f);
        }
    }

    private static Calendar parse(String text) {
        if (text == null) return null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        format.setLenient(false);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(text));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }
}
