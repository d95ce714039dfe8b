/*
 * Callbacks the presenter uses to drive the e-learning list screen: progress, loaded list, login
 * error and empty state.
 */
package com.pellerio.crew.ui.elearning.list;

import com.pellerio.crew.data.model.ElearningList;
import com.pellerio.crew.ui.base.mvp.core.MvpView;

import java.util.List;

public interface ElearningListView extends MvpView {

  void showProgress(boolean pullToRefresh);

  void showElearningList(List<ElearningList> elearning);

  void showError();

  void showEmpty();
}
