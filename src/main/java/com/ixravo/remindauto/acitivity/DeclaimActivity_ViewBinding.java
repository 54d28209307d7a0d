/*
 * Binds tv_content and tv_title of DeclaimActivity from the given root view and nulls them again
 * on unbind; it sets no listeners, so unbinding only clears the fields.
 */
package com.ixravo.remindauto.acitivity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixravo.remindauto.R;

public class DeclaimActivity_ViewBinding implements Unbinder {
  private DeclaimActivity target;

  public DeclaimActivity_ViewBinding(DeclaimActivity target) {
    // Defaults the lookup root to the window's decor view, which is filled in once setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  public DeclaimActivity_ViewBinding(DeclaimActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the layout lacks the id or the view is not
    // a TextView.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    DeclaimActivity target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_content = null;
    target.tv_title = null;
  }
}
