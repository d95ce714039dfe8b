/*
 * Callbacks that SchedulePresenter uses to drive the schedule screen; ScheduleFragment implements
 * them.
 */
package com.pellerio.crew.ui.schedule;

import com.pellerio.crew.data.model.Schedule;
import com.pellerio.crew.ui.base.mvp.core.MvpView;

import java.util.List;

public interface ScheduleView extends MvpView {

    void showProgress(boolean pullToRefresh);

    void showSchedule(List<Schedule> schedule);

    void showError();

    void showEmpty();
}
