/*
 * Connects an ActivitiesAdapter.ViewHolder to its row layout. The constructor looks up the two
 * text views by id and loads the "today" string from the row's resources, and unbind later
 * detaches the holder.
 */
package com.pellerio.crew.ui.schedule.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellerio.crew.R;

public class ActivitiesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActivitiesAdapter.ViewHolder target;

  @UiThread
  public ActivitiesAdapter$ViewHolder_ViewBinding(ActivitiesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or is not a TextView, and
    // the quoted field name appears in that error.
    target.textType = Utils.findRequiredViewAsType(source, R.id.text_type, "field 'textType'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.today = res.getString(R.string.schedule_today);

  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textType = null;
    target.textDesc = null;
  }
}
