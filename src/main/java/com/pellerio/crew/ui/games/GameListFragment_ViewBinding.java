/*
 * ButterKnife binding for GameListFragment. The constructor looks up the four views by id in the
 * inflated layout and stores them in the fragment's package-private fields, and unbind sets them
 * back to null. findRequiredViewAsType throws if an id is missing or the view has the wrong type,
 * and names the field in its message.
 */
package com.pellerio.crew.ui.games;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellerio.crew.R;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;

public class GameListFragment_ViewBinding implements Unbinder {
	private GameListFragment target;

	public GameListFragment_ViewBinding(GameListFragment target, View source) {
		this.target = target;

		target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'viewAnimator'", BetterViewAnimator.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'recyclerView'", RecyclerView.class);
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh_view, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
	}

	@Override
	public void unbind() {
		GameListFragment target = this.target;
		// Calling unbind a second time throws, because target is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewAnimator = null;
		target.recyclerView = null;
		target.swipeRefreshLayout = null;
		target.toolbar = null;
	}
}
