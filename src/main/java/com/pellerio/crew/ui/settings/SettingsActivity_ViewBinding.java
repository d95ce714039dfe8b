/*
 * Binds the settings screen's views, click handlers and two string patterns onto a
 * SettingsActivity, and undoes that binding in unbind. The constructor looks up each view by id
 * under a root view, stores it in the activity's fields, and routes clicks on four buttons to the
 * activity's handler methods. It also keeps those four buttons so unbind can remove their
 * listeners. Bind once per root; unbind may run only once afterward, because a second call throws.
 */
package com.pellerio.crew.ui.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellerio.crew.R;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind treats a null here as the sign that the bindings were already
   * cleared.
   */
  private SettingsActivity target;

  /**
   * The four click-view fields keep the clickable buttons so unbind can detach their listeners
   * after the activity's own fields are nulled.
   */
  private View signOutClickView;

  private View syncClickView;

  private View clearcacheClickView;

  private View downloadedcontentClickView;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Uses the window's decor view as root, so ids are searched across the whole activity layout;
    // the content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is absent under
    // source, and the AsType form also fails if the view is not of the given class, so dropping or
    // retyping a view in the layout breaks binding at once.
    target.companyNameView = Utils.findRequiredViewAsType(source, R.id.company_name_view, "field 'companyNameView'", EditText.class);
    target.usernameView = Utils.findRequiredViewAsType(source, R.id.email_view, "field 'usernameView'", EditText.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password_view, "field 'passwordView'", EditText.class);
    // For buttons with handlers, the view is found once and reused for both the field cast and the
    // listener; the description names both uses so a missing id reports each.
    view = Utils.findRequiredView(source, R.id.sign_out_button, "field 'signOutButton' and method 'onLogOutClicked'");
    target.signOutButton = Utils.castView(view, R.id.sign_out_button, "field 'signOutButton'", Button.class);
    signOutClickView = view;
    // The debouncing listener ignores a click that follows another before the main thread
    // re-enables it, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogOutClicked();
      }
    });
    target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'viewAnimator'", BetterViewAnimator.class);
    target.syncLabel = Utils.findRequiredViewAsType(source, R.id.sync_label, "field 'syncLabel'", TextView.class);
    target.syncSeekbar = Utils.findRequiredViewAsType(source, R.id.sync_seekbar, "field 'syncSeekbar'", SeekBar.class);
    target.syncDescLabel = Utils.findRequiredViewAsType(source, R.id.sync_desc_label, "field 'syncDescLabel'", TextView.class);
    target.synchronizationForm = Utils.findRequiredViewAsType(source, R.id.synchronization_form, "field 'synchronizationForm'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sync_button, "field 'syncButton' and method 'onSyncClicked'");
    target.syncButton = Utils.castView(view, R.id.sync_button, "field 'syncButton'", Button.class);
    syncClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSyncClicked();
      }
    });
    target.syncTimeLabel = Utils.findRequiredViewAsType(source, R.id.sync_time_label, "field 'syncTimeLabel'", TextView.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'progressText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clearcache_button, "field 'clearcacheButton' and method 'onClearcacheClicked'");
    target.clearcacheButton = Utils.castView(view, R.id.clearcache_button, "field 'clearcacheButton'", Button.class);
    clearcacheClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearcacheClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.downloadedcontent_button, "field 'downloadedcontentButton' and method 'onDownloadedContentClicked'");
    target.downloadedcontentButton = Utils.castView(view, R.id.downloadedcontent_button, "field 'downloadedcontentButton'", Button.class);
    downloadedcontentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadedContentClicked();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // The two label patterns are resolved from the root view's resources once, at bind time, and
    // unbind leaves them in place.
    target.syncLabelPattern = res.getString(R.string.settings_sync_prof_pattern);
    target.syncTimeLabelPattern = res.getString(R.string.settings_sync_time_label_pattern);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Nulling target first makes a second unbind fail here instead of reaching the already-nulled
    // click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyNameView = null;
    target.usernameView = null;
    target.passwordView = null;
    target.signOutButton = null;
    target.viewAnimator = null;
    target.syncLabel = null;
    target.syncSeekbar = null;
    target.syncDescLabel = null;
    target.synchronizationForm = null;
    target.syncButton = null;
    target.syncTimeLabel = null;
    target.progressText = null;
    target.clearcacheButton = null;
    target.downloadedcontentButton = null;

    // Each anonymous listener holds a reference to target, so clearing it stops the button from
    // keeping the activity reachable.
    signOutClickView.setOnClickListener(null);
    signOutClickView = null;
    syncClickView.setOnClickListener(null);
    syncClickView = null;
    clearcacheClickView.setOnClickListener(null);
    clearcacheClickView = null;
    downloadedcontentClickView.setOnClickListener(null);
    downloadedcontentClickView = null;
  }
}
