/*
 * Calls the presenter makes on the activities screen to show progress, a list of activities, an
 * error or the empty state.
 */
package com.pellerio.crew.ui.schedule.activities;

import com.pellerio.crew.data.model.Activity;
import com.pellerio.crew.ui.base.mvp.core.MvpView;

import java.util.List;

public interface ActivitiesView extends MvpView {

    public void showProgress(boolean isRefreshing);

    public void showActivities(List<Activity> dataList);

    void showError();

    void showEmpty();
}
