/*
 * Attaches ReminderEditActivity's view fields to views found under a root view, and routes taps on
 * eight of them to target.onViewClicked. unbind() undoes this. The constructor looks up each id in
 * turn; a missing or wrongly typed view makes the lookup fail, and the quoted text names the
 * field. The clickable views are also kept in this object, so unbind can detach their listeners
 * after the target's fields are cleared. unbind may run only once.
 */
package com.ixravo.remindauto.acitivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixravo.remindauto.R;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Holds the activity from construction until unbind(); unbind() uses the target field as its
 * once-only flag.
 */
public class ReminderEditActivity_ViewBinding implements Unbinder {
    private ReminderEditActivity target;

    /**
     * These copies let unbind() remove the listeners after the matching target fields have already
     * been set to null.
     */
    private View imgTimeTypeView;
    private View tvDatetimeView;
    private View imgCancelView;
    private View imgConfirmView;
    private View llRepeatTypeView;
    private View llRingTongView;
    private View llSetbackgroundView;
    private View llTypeView;

    /**
     * Uses the window's decor view as the root, so each id is looked up across the whole activity
     * window.
     */
    public ReminderEditActivity_ViewBinding(ReminderEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReminderEditActivity_ViewBinding(final ReminderEditActivity target, View source) {
        this.target = target;

        // A reused temporary: for each clickable view it holds the view that receives the cast,
        // the stored copy and the listener.
        View view;
        // The lookup and cast happen in one step; the field is set only if a view with this id
        // exists and is a Switch.
        target.sw_remind = Utils.findRequiredViewAsType(source, R.id.sw_remind, "field 'sw_remind'", Switch.class);
        target.edit_title = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'edit_title'", MaterialEditText.class);
        target.edit_remark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'edit_remark'", MaterialEditText.class);
        // Lookup and cast are split here, because the same untyped view also gets a click listener
        // and is kept for unbind.
        view = Utils.findRequiredView(source, R.id.img_time_type, "field 'img_time_type' and method 'onViewClicked'");
        target.img_time_type = Utils.castView(view, R.id.img_time_type, "field 'img_time_type'", ImageView.class);
        imgTimeTypeView = view;
        // DebouncingOnClickListener forwards a tap to doClick only when it is not a rapid repeat.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All eight listeners call the same method, so onViewClicked must tell the views
                // apart by v's id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_datetime, "field 'tv_datetime' and method 'onViewClicked'");
        target.tv_datetime = Utils.castView(view, R.id.tv_datetime, "field 'tv_datetime'", TextView.class);
        tvDatetimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These views are only displayed and get no listener, so unbind only clears their fields.
        target.tv_dhms = Utils.findRequiredViewAsType(source, R.id.tv_dhms, "field 'tv_dhms'", TextView.class);
        target.tv_ringtong = Utils.findRequiredViewAsType(source, R.id.tv_ringtong, "field 'tv_ringtong'", TextView.class);
        target.tv_repeat_type = Utils.findRequiredViewAsType(source, R.id.tv_repeat_type, "field 'tv_repeat_type'", TextView.class);
        target.iv_backimage = Utils.findRequiredViewAsType(source, R.id.iv_backimage, "field 'iv_backimage'", ImageView.class);
        target.tv_activity_title = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tv_activity_title'", TextView.class);
        // The ids for img_cancel and img_confirm come from com.twx.timeghj.R, not from this app's
        // R, so the views under source must carry those ids.
        view = Utils.findRequiredView(source, com.twx.timeghj.R.id.img_cancel, "field 'img_cancel' and method 'onViewClicked'");
        target.img_cancel = Utils.castView(view, com.twx.timeghj.R.id.img_cancel, "field 'img_cancel'", ImageView.class);
        imgCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.twx.timeghj.R.id.img_confirm, "field 'img_confirm' and method 'onViewClicked'");
        target.img_confirm = Utils.castView(view, com.twx.timeghj.R.id.img_confirm, "field 'img_confirm'", ImageView.class);
        imgConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_repeat_type, "field 'll_repeat_type' and method 'onViewClicked'");
        target.ll_repeat_type = Utils.castView(view, R.id.ll_repeat_type, "field 'll_repeat_type'", LinearLayout.class);
        llRepeatTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ring_tong, "field 'll_ring_tong' and method 'onViewClicked'");
        target.ll_ring_tong = Utils.castView(view, R.id.ll_ring_tong, "field 'll_ring_tong'", LinearLayout.class);
        llRingTongView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_setbackground, "field 'll_setbackground' and method 'onViewClicked'");
        target.ll_setbackground = Utils.castView(view, R.id.ll_setbackground, "field 'll_setbackground'", LinearLayout.class);
        llSetbackgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_type, "field 'll_type' and method 'onViewClicked'");
        target.ll_type = Utils.castView(view, R.id.ll_type, "field 'll_type'", LinearLayout.class);
        llTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The last binding: a container view with no click handler.
        target.ll_ad_native = Utils.findRequiredViewAsType(source, R.id.ll_ad_native, "field 'll_ad_native'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // Works on a local copy so the field can be cleared before the views are released.
        ReminderEditActivity target = this.target;
        // A second unbind, or one after the first has finished, throws here instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any code in the activity that reads these fields gets null.
        target.sw_remind = null;
        target.edit_title = null;
        target.edit_remark = null;
        target.img_time_type = null;
        target.tv_datetime = null;
        target.tv_dhms = null;
        target.tv_ringtong = null;
        target.tv_repeat_type = null;
        target.iv_backimage = null;
        target.tv_activity_title = null;
        target.img_cancel = null;
        target.img_confirm = null;
        target.ll_repeat_type = null;
        target.ll_ring_tong = null;
        target.ll_setbackground = null;
        target.ll_type = null;
        target.ll_ad_native = null;

        // Each anonymous listener captures target, so removing the listeners keeps the views from
        // holding on to the activity through this binding.
        imgTimeTypeView.setOnClickListener(null);
        imgTimeTypeView = null;
        tvDatetimeView.setOnClickListener(null);
        tvDatetimeView = null;
        imgCancelView.setOnClickListener(null);
        imgCancelView = null;
        imgConfirmView.setOnClickListener(null);
        imgConfirmView = null;
        llRepeatTypeView.setOnClickListener(null);
        llRepeatTypeView = null;
        llRingTongView.setOnClickListener(null);
        llRingTongView = null;
        llSetbackgroundView.setOnClickListener(null);
        llSetbackgroundView = null;
        llTypeView.setOnClickListener(null);
        llTypeView = null;
    }
}
