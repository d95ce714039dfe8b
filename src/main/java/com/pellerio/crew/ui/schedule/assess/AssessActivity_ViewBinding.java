/*
 * Connects AssessActivity's layout to its fields and click handlers. The constructor finds the
 * comment field, the view animator and both buttons, and routes button clicks to onApproveClicked
 * and onDisapproveClicked through debouncing listeners. The buttons are kept in fields so unbind
 * can detach their listeners. After unbind the activity's view fields are null, and the bindings
 * can be cleared only once.
 */
package com.pellerio.crew.ui.schedule.assess;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellerio.crew.R;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;

public class AssessActivity_ViewBinding implements Unbinder {
  private AssessActivity target;

  private View view2131230792;

  private View view2131230794;

  public AssessActivity_ViewBinding(AssessActivity target) {
    // With no root given, lookups search the activity window's decor view, so every view set by
    // setContentView is reachable.
    this(target, target.getWindow().getDecorView());
  }

  public AssessActivity_ViewBinding(final AssessActivity target, View source) {
    this.target = target;

    View view;
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'commentEdit'", EditText.class);
    target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'viewAnimator'", BetterViewAnimator.class);
    view = Utils.findRequiredView(source, R.id.btn_approve, "method 'onApproveClicked'");
    view2131230792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApproveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disapprove, "method 'onDisapproveClicked'");
    view2131230794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisapproveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AssessActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentEdit = null;
    target.viewAnimator = null;

    view2131230792.setOnClickListener(null);
    view2131230792 = null;
    view2131230794.setOnClickListener(null);
    view2131230794 = null;
  }
}
