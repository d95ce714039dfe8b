/*
 * Callbacks GameListPresenter uses to drive the screen: a progress state, a filled list, an empty
 * state or an error.
 */
package com.pellerio.crew.ui.games;

import com.pellerio.crew.data.model.GameList;
import com.pellerio.crew.ui.base.mvp.core.MvpView;

import java.util.List;

public interface GameListView extends MvpView {

	void showProgress(boolean pullToRefresh);

	void showGameList(List<GameList> currentGameList);

	void showError();

	void showEmpty();
}
