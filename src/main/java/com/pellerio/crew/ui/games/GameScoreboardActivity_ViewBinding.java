/*
 * ButterKnife binding for GameScoreboardActivity. Constructing it looks up the required
 * view_animator view under the given root, which is the window's decor view by default, and stores
 * it in the activity's viewAnimator field. unbind clears that field and drops the target, and a
 * second unbind throws IllegalStateException.
 */
package com.pellerio.crew.ui.games;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellerio.crew.R;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;

public class GameScoreboardActivity_ViewBinding implements Unbinder {
  private GameScoreboardActivity target;

  @UiThread
  public GameScoreboardActivity_ViewBinding(GameScoreboardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameScoreboardActivity_ViewBinding(GameScoreboardActivity target, View source) {
    this.target = target;

    target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'viewAnimator'", BetterViewAnimator.class);
  }

  @Override
  public void unbind() {
    GameScoreboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAnimator = null;
  }
}
