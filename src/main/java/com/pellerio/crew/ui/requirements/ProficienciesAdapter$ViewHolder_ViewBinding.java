/*
 * Binds a proficiency row holder to its layout. The constructor fills four view fields from the
 * inflated row, each one required and type-checked, and reads the pattern used for the
 * completed-of-total summary. unbind clears the four views and throws if called a second time;
 * statusPattern is left in place.
 */
package com.pellerio.crew.ui.requirements;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellerio.crew.R;
import com.pellerio.crew.ui.common.widget.AnimateHorizontalProgressBar;

public class ProficienciesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProficienciesAdapter.ViewHolder target;

  @UiThread
  public ProficienciesAdapter$ViewHolder_ViewBinding(ProficienciesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
    target.summaryView = Utils.findRequiredViewAsType(source, R.id.summary_view, "field 'summaryView'", TextView.class);
    target.percentView = Utils.findRequiredViewAsType(source, R.id.percent_view, "field 'percentView'", TextView.class);
    // The bar must be an AnimateHorizontalProgressBar because the adapter calls its
    // setProgressWithAnim method.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", AnimateHorizontalProgressBar.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // Read once per holder, so every later bind of this row reuses it without another resource
    // lookup.
    target.statusPattern = res.getString(R.string.requirements_screen_pattern);
  }

  @Override
  public void unbind() {
    ProficienciesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.summaryView = null;
    target.percentView = null;
    target.progressBar = null;
  }
}
