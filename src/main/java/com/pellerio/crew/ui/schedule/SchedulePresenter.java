/*
 * Loads the schedule from AppRepository and passes the outcome to the attached ScheduleView.
 * fetchSchedule shows progress, subscribes to getSchedule(null) and routes each emission. A failed
 * envelope, null or empty content, or a stream error leads to showEmpty; anything else leads to
 * showSchedule. detachView unsubscribes the stored subscription so that callbacks stop after the
 * view goes away.
 */
package com.pellerio.crew.ui.schedule;

import android.util.Log;

import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.model.Schedule;
import com.pellerio.crew.ui.base.mvp.core.MvpBasePresenter;

import java.util.List;

import javax.annotation.Nullable;

import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

public class SchedulePresenter extends MvpBasePresenter<ScheduleView> {

    AppRepository appRepository;
    /**
     * Holds the most recent fetch's subscription; a new fetch overwrites it, so detachView cancels
     * only that latest one.
     */
    @Nullable
    Subscription subscription;

    public SchedulePresenter(AppRepository appRepository) {
        this.appRepository = appRepository;
    }

    public void fetchSchedule(boolean fromPullToRefresh) {
        // Progress is shown only if a view is attached, but the fetch starts either way.
        if (isViewAttached()) {
            getView().showProgress(fromPullToRefresh);

        }
        // No scheduler is set here, so the callbacks run on whatever thread the repository's
        // Observable emits on.
        subscription = appRepository.getSchedule(null)
                .subscribe(new Subscriber<Envelope<List<Schedule>>>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("Proficiencies fetched.");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors are shown as the empty state, not through showError.
                        if (isViewAttached()) {
                            getView().showEmpty();
                            Log.e("Time", "ShowEmpty0");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Envelope<List<Schedule>> wrapper) {
                        // Checked on each emission because the view may detach between subscribing
                        // and receiving data.
                        if (!isViewAttached()) {
                            return;
                        }
                        if (!wrapper.isSuccess()) {
                            getView().showEmpty();
                            Log.e("Time", "ShowEmpty1");
                            return;
                        }
                        List<Schedule> schedule = wrapper.getData().getContent();

                        if (schedule == null || schedule.isEmpty()) {
                            getView().showEmpty();
                            Log.e("Time", "ShowEmpty2");
                            return;
                        }
                        getView().showSchedule(schedule);
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Runs after the base detach, and only when a subscription exists and is still active.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
