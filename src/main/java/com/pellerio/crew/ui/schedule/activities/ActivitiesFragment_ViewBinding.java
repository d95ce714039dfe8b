/*
 * Binds ActivitiesFragment's view animator, recycler view and swipe-refresh layout by id when
 * constructed, and clears those three fields on unbind. The fragment obtains it through
 * ButterKnife.bind in onViewCreated and calls unbind in onDestroyView.
 */
package com.pellerio.crew.ui.schedule.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellerio.crew.R;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;

public class ActivitiesFragment_ViewBinding implements Unbinder {
  private ActivitiesFragment target;

  @UiThread
  public ActivitiesFragment_ViewBinding(ActivitiesFragment target, View source) {
    this.target = target;

    target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'viewAnimator'", BetterViewAnimator.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'recyclerView'", RecyclerView.class);
    // The swipe-refresh layout's id is also the child id the fragment passes to
    // setDisplayedChildId for the list and error states.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh_view, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesFragment target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAnimator = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
