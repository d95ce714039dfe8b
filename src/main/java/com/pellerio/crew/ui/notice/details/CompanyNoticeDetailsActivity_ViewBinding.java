/*
 * Binds the views of a CompanyNoticeDetailsActivity to its fields and routes checkbox toggles and
 * confirm-button clicks to the activity's handlers. The constructors do the lookups and attach the
 * listeners, and unbind() reverses both. A binding can be unbound only once.
 */
package com.pellerio.crew.ui.notice.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.pellerio.crew.R;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;

public class CompanyNoticeDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Reference to the bound activity; unbind() sets it to null, which marks the bindings as
   * cleared.
   */
  private CompanyNoticeDetailsActivity target;

  /**
   * Kept so that unbind() can detach the checked-change listener.
   */
  private View checkboxView;

  /**
   * Kept so that unbind() can detach the click listener.
   */
  private View confirmButtonView;

  @UiThread
  public CompanyNoticeDetailsActivity_ViewBinding(CompanyNoticeDetailsActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyNoticeDetailsActivity_ViewBinding(final CompanyNoticeDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // If the id is not in the layout, the lookup fails with an exception whose message includes
    // the description string.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
    target.progressView = Utils.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'viewAnimator'", BetterViewAnimator.class);
    target.acceptContainer = Utils.findRequiredView(source, R.id.accept_container, "field 'acceptContainer'");
    // The checkbox is looked up once and serves both as the field value and as the view that
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.confirm_checkbox, "field 'checkbox' and method 'onConfirmCheckboxToggled'");
    target.checkbox = Utils.castView(view, R.id.confirm_checkbox, "field 'checkbox'", CheckBox.class);
    checkboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onConfirmCheckboxToggled(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_button, "field 'confirmButton' and method 'onConfirmClicked'");
    target.confirmButton = view;
    confirmButtonView = view;
    // The debouncing listener suppresses rapid repeat taps, so a double tap calls onConfirmClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyNoticeDetailsActivity target = this.target;
    // A second call to unbind() fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.progressView = null;
    target.viewAnimator = null;
    target.acceptContainer = null;
    target.checkbox = null;
    target.confirmButton = null;

    ((CompoundButton) checkboxView).setOnCheckedChangeListener(null);
    checkboxView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
