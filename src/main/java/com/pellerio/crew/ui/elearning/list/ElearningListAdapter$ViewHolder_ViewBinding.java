/*
 * Binds the six row views that a list row holder of e-learning modules needs to its fields, and
 * clears them again on unbind. The constructor looks each view up by id in the inflated row,
 * checks its type and stores it on the holder. unbind() nulls the fields and the stored target, so
 * a second unbind is refused.
 */
package com.pellerio.crew.ui.elearning.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellerio.crew.R;

public class ElearningListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ElearningListAdapter.ViewHolder target;

  public ElearningListAdapter$ViewHolder_ViewBinding(ElearningListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, naming the field in its description, when
    // the id is missing or the view has another type, so a layout without one of these ids fails
    // as soon as the holder is built.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.elearning_icon_view, "field 'iconView'", ImageView.class);
    target.numberView = Utils.findRequiredViewAsType(source, R.id.elearning_number_view, "field 'numberView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.elearning_name_view, "field 'titleView'", TextView.class);
    target.summaryView = Utils.findRequiredViewAsType(source, R.id.elearning_category_view, "field 'summaryView'", TextView.class);
    target.requiredTextView = Utils.findRequiredViewAsType(source, R.id.required_text, "field 'requiredTextView'", TextView.class);
    target.requiredImageView = Utils.findRequiredViewAsType(source, R.id.required_checkbox, "field 'requiredImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ElearningListAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran; the target is cleared before the fields so any later
    // call takes this branch.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.numberView = null;
    target.titleView = null;
    target.summaryView = null;
    target.requiredTextView = null;
    target.requiredImageView = null;
  }
}
