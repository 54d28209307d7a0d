/*
 * Connects the main activity to the views in its content layout and routes clicks on ten of those
 * views to one handler on the activity. The constructor looks up each view by resource id, stores
 * it in a field of the activity, and attaches a debounced click listener where a click handler is
 * bound. The binding keeps its own references to those ten clickable views so that unbind can
 * later detach their listeners. Construction must come after the layout is in place, and unbind
 * may be called only once, after which the activity's bound fields are all null.
 */
package com.ixravo.remindauto;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses a null value here to detect a second
     * call.
     */
    private MainActivity target;

    /**
     * References to the ten views that received click listeners, held here so unbind can still
     * reach them after it has nulled the matching fields on the activity.
     */
    private View relFwxyView;
    private View sortView;
    private View textSizeView;
    private View feedbackView;
    private View clearView;
    private View titleLeftView;
    private View titleRightView;
    private View titleContentView;
    private View yszcView;
    private View titleRightDragView;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set; otherwise each required lookup fails and throws.
     */
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds the 27 view fields of the target in one pass. Each required lookup throws if its id is
     * absent from source or the view has the wrong type, so a layout that lacks any of these ids
     * fails here rather than later with a null field. The quoted description passed with each id
     * appears only in that error message.
     */
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        target.ad_container_setting_fl = Utils.findRequiredViewAsType(source, R.id.ad_container_setting_fl, "field 'ad_container_setting_fl'", FrameLayout.class);
        target.iv_user_avatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'iv_user_avatar'", ImageView.class);
        target.tv_main_login = Utils.findRequiredViewAsType(source, R.id.tv_main_login, "field 'tv_main_login'", TextView.class);
        target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
        target.tv_me_tip = Utils.findRequiredViewAsType(source, R.id.tv_me_tip, "field 'tv_me_tip'", TextView.class);
        target.rel_vip = Utils.findRequiredViewAsType(source, R.id.rel_vip, "field 'rel_vip'", RelativeLayout.class);
        // Shared temporary for the two-step bindings below: the untyped view is kept so it can
        // both be cast into the field and stored for listener removal.
        View view;
        view = Utils.findRequiredView(source, R.id.rel_fwxy, "field 'rel_fwxy' and method 'onViewClicked'");
        // castView checks the found view against the field's declared type and throws on a
        // mismatch, so the cast happens before any listener is attached.
        target.rel_fwxy = Utils.castView(view, R.id.rel_fwxy, "field 'rel_fwxy'", RelativeLayout.class);
        relFwxyView = view;
        // The debouncing listener drops further clicks that arrive before its debounce resets, so
        // a rapid double tap triggers the handler once instead of twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every bound click funnels into this one method with the clicked view, so the
                // activity must tell its ten sources apart itself, for example by the view's id.
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rel_sort, "field 'rel_sort' and method 'onViewClicked'");
        target.rel_sort = Utils.castView(view, R.id.rel_sort, "field 'rel_sort'", RelativeLayout.class);
        sortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rel_textSize, "field 'rel_textSize' and method 'onViewClicked'");
        target.rel_textSize = Utils.castView(view, R.id.rel_textSize, "field 'rel_textSize'", RelativeLayout.class);
        textSizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rel_feedback, "field 'rel_feedback' and method 'onViewClicked'");
        target.rel_feedback = Utils.castView(view, R.id.rel_feedback, "field 'rel_feedback'", RelativeLayout.class);
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rel_clear, "field 'rel_clear' and method 'onViewClicked'");
        target.rel_clear = Utils.castView(view, R.id.rel_clear, "field 'rel_clear'", RelativeLayout.class);
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // These four views get fields only, with no click handler; any behaviour for them has to
        // be set up by the activity.
        target.rel_zx = Utils.findRequiredViewAsType(source, R.id.rel_zx, "field 'rel_zx'", RelativeLayout.class);
        target.sw_notifyopen = Utils.findRequiredViewAsType(source, R.id.sw_notifyopen, "field 'sw_notifyopen'", Switch.class);
        target.sw_bjxhopen = Utils.findRequiredViewAsType(source, R.id.sw_bjxhopen, "field 'sw_bjxhopen'", Switch.class);
        target.sw_recentopen = Utils.findRequiredViewAsType(source, R.id.sw_recentopen, "field 'sw_recentopen'", Switch.class);
        // The three title views are bound the same way as the rows above and share the same click
        // handler.
        view = Utils.findRequiredView(source, R.id.title_left_text, "field 'title_left_text' and method 'onViewClicked'");
        target.title_left_text = Utils.castView(view, R.id.title_left_text, "field 'title_left_text'", ImageView.class);
        titleLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_right_text, "field 'title_right_text' and method 'onViewClicked'");
        target.title_right_text = Utils.castView(view, R.id.title_right_text, "field 'title_right_text'", ImageView.class);
        titleRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_content_text, "field 'title_content_text' and method 'onViewClicked'");
        target.title_content_text = Utils.castView(view, R.id.title_content_text, "field 'title_content_text'", TextView.class);
        titleContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rel_yszc, "field 'rel_yszc' and method 'onViewClicked'");
        target.rel_yszc = Utils.castView(view, R.id.rel_yszc, "field 'rel_yszc'", RelativeLayout.class);
        yszcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The list, the drawer and the drag row use typed lookups directly, since no listener is
        // attached and the untyped view is not needed.
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", SwipeRecyclerView.class);
        target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
        target.ll_dragTag = Utils.findRequiredViewAsType(source, R.id.ll_dragTag, "field 'll_dragTag'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.title_right_drag, "field 'title_right_drag' and method 'onViewClicked'");
        target.title_right_drag = Utils.castView(view, R.id.title_right_drag, "field 'title_right_drag'", TextView.class);
        titleRightDragView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The last four lookups run after every listener above is attached; a throw here leaves
        // those listeners in place with no binding object returned to clear them.
        target.tv_cache_size = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
        target.iv_main_back = Utils.findRequiredViewAsType(source, R.id.iv_main_back, "field 'iv_main_back'", ImageView.class);
        target.ll_ad_native = Utils.findRequiredViewAsType(source, R.id.ll_ad_native, "field 'll_ad_native'", FrameLayout.class);
        target.ll_ad_load = Utils.findRequiredViewAsType(source, R.id.ll_ad_load, "field 'll_ad_load'", LinearLayout.class);
    }

    /**
     * Releases the activity's view fields and detaches the click listeners set up by the
     * constructor, so neither side keeps the other's views reachable after teardown.
     */
    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second call finds the target already null and throws, so callers must track whether
        // they have unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields below so that the check above fails on any later call, even
        // one made during this method.
        this.target = null;

        // All 27 fields set in the constructor are nulled, matching its list one for one; a field
        // added there must be added here too.
        target.ad_container_setting_fl = null;
        target.iv_user_avatar = null;
        target.tv_main_login = null;
        target.tv_user_name = null;
        target.tv_me_tip = null;
        target.rel_vip = null;
        target.rel_fwxy = null;
        target.rel_sort = null;
        target.rel_textSize = null;
        target.rel_feedback = null;
        target.rel_clear = null;
        target.rel_zx = null;
        target.sw_notifyopen = null;
        target.sw_bjxhopen = null;
        target.sw_recentopen = null;
        target.title_left_text = null;
        target.title_right_text = null;
        target.title_content_text = null;
        target.rel_yszc = null;
        target.recycler_view = null;
        target.drawer_layout = null;
        target.ll_dragTag = null;
        target.title_right_drag = null;
        target.tv_cache_size = null;
        target.iv_main_back = null;
        target.ll_ad_native = null;
        target.ll_ad_load = null;

        // Listeners are removed through the saved references, because the activity's own fields
        // for these views were nulled just above.
        relFwxyView.setOnClickListener(null);
        relFwxyView = null;
        sortView.setOnClickListener(null);
        sortView = null;
        textSizeView.setOnClickListener(null);
        textSizeView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        titleLeftView.setOnClickListener(null);
        titleLeftView = null;
        titleRightView.setOnClickListener(null);
        titleRightView = null;
        titleContentView.setOnClickListener(null);
        titleContentView = null;
        yszcView.setOnClickListener(null);
        yszcView = null;
        titleRightDragView.setOnClickListener(null);
        // After this the binding holds no views and no target, and the only remaining effect of a
        // further unbind call is the exception above.
        titleRightDragView = null;
    }
}
