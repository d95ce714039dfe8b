/*
 * Connects ScheduleFragment's four view fields to views in its inflated layout. The constructor
 * throws if any id is missing or has the wrong type. unbind nulls the fields and this object's
 * target, so each instance can be unbound only once. The fragment obtains one in onViewCreated and
 * releases it in onDestroyView.
 */
package com.pellerio.crew.ui.schedule;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellerio.crew.R;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;

public class ScheduleFragment_ViewBinding implements Unbinder {
  private ScheduleFragment target;

  public ScheduleFragment_ViewBinding(ScheduleFragment target, View source) {
    this.target = target;

    target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'viewAnimator'", BetterViewAnimator.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'recyclerView'", RecyclerView.class);
    // This id is also the animator child that showSchedule and showError switch back to.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh_view, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ScheduleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
    this.target = null;

    target.viewAnimator = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.toolbar = null;
  }
}
