/*
 * Loads the activity list for one proficiency from AppRepository and drives an ActivitiesView with
 * the result. fetchActivityList shows progress, subscribes to the repository and maps each
 * emission to showActivities or showEmpty. detachView cancels the stored subscription so that no
 * results arrive after the view leaves.
 */
package com.pellerio.crew.ui.schedule.activities;

import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.Activity;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.ui.base.mvp.core.MvpBasePresenter;

import java.util.List;

import javax.annotation.Nullable;

import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

public class ActivitiesPresenter extends MvpBasePresenter<ActivitiesView> {

    AppRepository appRepository;

    String proficiencyId;

    /**
     * Holds only the latest fetch, because each call to fetchActivityList replaces it.
     */
    @Nullable
    Subscription subscription;

    public ActivitiesPresenter(AppRepository appRepository, String proficiencyId) {
        this.appRepository = appRepository;
        this.proficiencyId = proficiencyId;
    }

    public void fetchActivityList(boolean pullToRefresh) {
        // Without an attached view the progress call is skipped, but the fetch still starts.
        if (isViewAttached()) {
            getView().showProgress(pullToRefresh);
        }
        this.subscription = this.appRepository.getProficiencyActivityList(proficiencyId)
                .subscribe(new Subscriber<Envelope<List<Activity>>>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("Activities fetched.");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the empty state, the same as a request that
                        // returned no data.
                        if (isViewAttached()) {
                            getView().showEmpty();
                        }
                    }

                    @Override
                    public void onNext(Envelope<List<Activity>> envelope) {
                        // Results that arrive after the view has detached are dropped.
                        if (!isViewAttached()) {
                            return;
                        }

                        // An envelope that reports failure is treated like one with no data.
                        if (!envelope.isSuccess()) {
                            getView().showEmpty();
                            return;
                        }


                        List<Activity> dataList = envelope.getData().getContent();
                        // A null or empty list shows the empty state.
                        if (dataList == null || dataList.isEmpty()) {
                            getView().showEmpty();
                            return;
                        }
                        getView().showActivities(dataList);

                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Unsubscribing stops further callbacks for the stored fetch once the view is gone.
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }
}
