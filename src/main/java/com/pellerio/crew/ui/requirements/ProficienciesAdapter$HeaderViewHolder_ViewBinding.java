/*
 * Wires a proficiency-list header holder to its layout. The constructor finds the required title
 * TextView in the inflated row and loads the header title from resources, and unbind releases that
 * view once.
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

public class ProficienciesAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ProficienciesAdapter.HeaderViewHolder target;

  @UiThread
  public ProficienciesAdapter$HeaderViewHolder_ViewBinding(ProficienciesAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not a TextView, and the
    // quoted field name goes into that message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.headerTitle = res.getString(R.string.requirements_screen_proficiency_status);
  }

  @Override
  public void unbind() {
    ProficienciesAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view is cleared; headerTitle is a plain string and stays set.
    target.titleView = null;
  }
}
