/*
 * Extends the base activity binding to also bind SeagullActivity's bottom bar. unbind() clears
 * that field and then delegates to the base binding.
 */
package com.pellerio.crew.ui.overview;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.roughike.bottombar.BottomBar;
import com.pellerio.crew.R;
import com.pellerio.crew.ui.base.BaseActivity_ViewBinding;

public class SeagullActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SeagullActivity target;

  @UiThread
  public SeagullActivity_ViewBinding(SeagullActivity target) {
    // Searches the whole window by using the decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeagullActivity_ViewBinding(SeagullActivity target, View source) {
    // The base binding runs first, so inherited views are bound before the bottom bar.
    super(target, source);

    this.target = target;

    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", BottomBar.class);
  }

  @Override
  public void unbind() {
    SeagullActivity target = this.target;
    // A second call fails here and never reaches the base unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomBar = null;

    // The base unbind() clears the inherited bindings after this class's own field is cleared.
    super.unbind();
  }
}
