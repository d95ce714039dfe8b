/*
 * Looks up the overview fragment's views under a given root view and assigns them to its fields.
 * It attaches debounced click listeners that route settings and about taps to the fragment's
 * handlers. unbind() clears the fields and listeners and fails if it is called a second time.
 */
package com.pellerio.crew.ui.overview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.joanzapata.iconify.widget.IconTextView;
import com.pellerio.crew.R;
import com.pellerio.crew.ui.common.widget.CircularProgressBar;

public class OverviewFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment; set to null by unbind() to mark the bindings as cleared.
   */
  private OverviewFragment target;

  /**
   * Kept so that unbind() can detach the settings click listener.
   */
  private View settingsClickView;

  /**
   * Kept so that unbind() can detach the about click listener.
   */
  private View aboutClickView;

  @UiThread
  public OverviewFragment_ViewBinding(final OverviewFragment target, View source) {
    this.target = target;

    View view;
    // The view is found as a plain View, then cast, so that the same object gets both the field
    // and the click listener. The cast fails if the view is not an IconTextView.
    view = Utils.findRequiredView(source, R.id.settings_view, "field 'settingsView' and method 'onSettingsClicked'");
    target.settingsView = Utils.castView(view, R.id.settings_view, "field 'settingsView'", IconTextView.class);
    settingsClickView = view;
    // Debouncing suppresses rapid repeat taps, so one burst of taps starts the settings screen
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_view, "field 'aboutView' and method 'onAboutClicked'");
    target.aboutView = Utils.castView(view, R.id.about_view, "field 'aboutView'", IconTextView.class);
    aboutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutClicked();
      }
    });
    // A missing id or wrong type among these throws during binding, in the fragment's
    // onCreateView.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", CircularProgressBar.class);
    target.percentView = Utils.findRequiredViewAsType(source, R.id.percent_view_text, "field 'percentView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.desc_view, "field 'descView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.typeView = Utils.findRequiredViewAsType(source, R.id.type_view, "field 'typeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverviewFragment target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // OverviewFragment clears its progress listener before calling unbind(), because that listener
    // writes to percentView.
    target.settingsView = null;
    target.aboutView = null;
    target.progressBar = null;
    target.percentView = null;
    target.descView = null;
    target.nameView = null;
    target.typeView = null;

    // Removing the listeners keeps the views from calling into a fragment that no longer has bound
    // fields.
    settingsClickView.setOnClickListener(null);
    settingsClickView = null;
    aboutClickView.setOnClickListener(null);
    aboutClickView = null;
  }
}
