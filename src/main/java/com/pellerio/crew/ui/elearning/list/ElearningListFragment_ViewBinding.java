/*
 * Binds the four view fields of ElearningListFragment from a root view by id and clears them again
 * on unbind. The constructor looks up each id and casts it to the field's type. It fails if a view
 * is missing or has another type. unbind sets every field to null and may run only once.
 */
package com.pellerio.crew.ui.elearning.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellerio.crew.R;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;

public class ElearningListFragment_ViewBinding implements Unbinder {
  private ElearningListFragment target;

  @UiThread
  public ElearningListFragment_ViewBinding(ElearningListFragment target, View source) {
    this.target = target;

    target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'viewAnimator'", BetterViewAnimator.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh_view, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElearningListFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAnimator = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.toolbar = null;
  }
}
