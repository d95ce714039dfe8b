/*
 * Binds the fragment's four view fields to its inflated layout and clears them on unbind. The
 * constructor requires each id to exist with the expected type. The fragment keeps this Unbinder
 * and calls unbind in onDestroyView.
 */
package com.pellerio.crew.ui.requirements;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellerio.crew.R;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;

public class RequirementsFragment_ViewBinding implements Unbinder {
  private RequirementsFragment target;

  @UiThread
  public RequirementsFragment_ViewBinding(RequirementsFragment target, View source) {
    this.target = target;

    target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'viewAnimator'", BetterViewAnimator.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'recyclerView'", RecyclerView.class);
    // This id is also the child id that the fragment passes to viewAnimator to show the list
    // state.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh_view, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    RequirementsFragment target = this.target;
    // unbind can run only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAnimator = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.toolbar = null;
  }
}
