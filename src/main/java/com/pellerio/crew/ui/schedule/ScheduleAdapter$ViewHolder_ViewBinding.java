/*
 * Wires a ScheduleAdapter.ViewHolder to the views of its row layout. The constructor looks up five
 * TextViews by id in the source view and stores them on the holder. It then reads two colors and
 * the "today" string from that view's context. unbind clears the view fields and this object's own
 * reference, so each instance can be unbound only once.
 */
package com.pellerio.crew.ui.schedule;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellerio.crew.R;

public class ScheduleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScheduleAdapter.ViewHolder target;

  public ScheduleAdapter$ViewHolder_ViewBinding(ScheduleAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, and the
    // quoted field name goes into that error message.
    target.textType = Utils.findRequiredViewAsType(source, R.id.text_type, "field 'textType'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.textPath = Utils.findRequiredViewAsType(source, R.id.text_assessment_path, "field 'textPath'", TextView.class);
    target.checkReadyToBeAssessed = Utils.findRequiredViewAsType(source, R.id.check_ready_to_be_assessed, "field 'checkReadyToBeAssessed'", TextView.class);
    // Colors and the string are resolved once per holder, not on each bind.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.grey = ContextCompat.getColor(context, R.color.seagull_colorGrayText);
    target.red = ContextCompat.getColor(context, R.color.seagull_colorRedText);
    target.today = res.getString(R.string.schedule_today);
  }

  @Override
  public void unbind() {
    ScheduleAdapter.ViewHolder target = this.target;
    // A second unbind call fails here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; grey, red and today hold no view and stay set.
    target.textType = null;
    target.textDate = null;
    target.textDesc = null;
    target.textPath = null;
    target.checkReadyToBeAssessed = null;
  }
}
