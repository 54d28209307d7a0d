/*
 * Links FullScreenEditActivity to its layout. The constructor finds each required view in source
 * by id, casts it and stores it in the activity's field. For the five clickable views, it also
 * keeps the view and installs a listener that calls onViewClicked. unbind undoes all of this and
 * can run only once.
 */
package com.ixravo.remindauto.acitivity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixravo.remindauto.R;

public class FullScreenEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private FullScreenEditActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can detach its listener after the
   * activity's field has been cleared.
   */
  private View view7f0801d6;

  private View view7f0801d5;

  private View view7f0801d8;

  private View view7f0801d9;

  private View view7f08006b;

  /**
   * Binds against the window's decor view, so the layout must already be set; onCreate calls
   * setContentView before binding.
   */
  public FullScreenEditActivity_ViewBinding(FullScreenEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FullScreenEditActivity_ViewBinding(final FullScreenEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if source lacks the id, and its message names the field and the
    // method that needed the view.
    view = Utils.findRequiredView(source, R.id.title_left_text, "field 'title_left_text' and method 'onViewClicked'");
    target.title_left_text = Utils.castView(view, R.id.title_left_text, "field 'title_left_text'", ImageView.class);
    view7f0801d6 = view;
    // DebouncingOnClickListener drops a second click that comes in quick succession, so a double
    // tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_content_text, "field 'title_content_text' and method 'onViewClicked'");
    target.title_content_text = Utils.castView(view, R.id.title_content_text, "field 'title_content_text'", TextView.class);
    view7f0801d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_edit, "field 'title_right_edit' and method 'onViewClicked'");
    target.title_right_edit = Utils.castView(view, R.id.title_right_edit, "field 'title_right_edit'", TextView.class);
    view7f0801d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_share, "field 'title_right_share' and method 'onViewClicked'");
    target.title_right_share = Utils.castView(view, R.id.title_right_share, "field 'title_right_share'", TextView.class);
    view7f0801d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one call. The countdown, title, time and
    // background ids come from the com.twx.timeghj R class, not from this package's.
    target.tv_remind_countdowntime = Utils.findRequiredViewAsType(source, com.twx.timeghj.R.id.tv_remind_countdowntime, "field 'tv_remind_countdowntime'", TextView.class);
    target.tv_remind_title = Utils.findRequiredViewAsType(source, com.twx.timeghj.R.id.tv_remind_title, "field 'tv_remind_title'", TextView.class);
    target.tv_remind_time = Utils.findRequiredViewAsType(source, com.twx.timeghj.R.id.tv_remind_time, "field 'tv_remind_time'", TextView.class);
    target.tv_remind_remark = Utils.findRequiredViewAsType(source, R.id.tv_remind_remark, "field 'tv_remind_remark'", TextView.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_setbackground, "field 'btn_setbackground' and method 'onViewClicked'");
    target.btn_setbackground = Utils.castView(view, R.id.btn_setbackground, "field 'btn_setbackground'", Button.class);
    view7f08006b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rel_content = Utils.findRequiredViewAsType(source, R.id.rel_content, "field 'rel_content'", RelativeLayout.class);
    target.iv_background = Utils.findRequiredViewAsType(source, com.twx.timeghj.R.id.iv_background, "field 'iv_background'", ImageView.class);
  }

  @Override
  public void unbind() {
    FullScreenEditActivity target = this.target;
    // Clearing target first makes any later unbind throw instead of touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the activity no longer holds the views, and onCountDown's null
    // check skips every later tick.
    target.title_left_text = null;
    target.title_content_text = null;
    target.title_right_edit = null;
    target.title_right_share = null;
    target.tv_remind_countdowntime = null;
    target.tv_remind_title = null;
    target.tv_remind_time = null;
    target.tv_remind_remark = null;
    target.ll_root = null;
    target.btn_setbackground = null;
    target.rel_content = null;
    target.iv_background = null;

    // Removing the listeners means the views no longer point back to the activity.
    view7f0801d6.setOnClickListener(null);
    view7f0801d6 = null;
    view7f0801d5.setOnClickListener(null);
    view7f0801d5 = null;
    view7f0801d8.setOnClickListener(null);
    view7f0801d8 = null;
    view7f0801d9.setOnClickListener(null);
    view7f0801d9 = null;
    view7f08006b.setOnClickListener(null);
    view7f08006b = null;
  }
}
