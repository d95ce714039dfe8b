/*
 * Loads proficiencies from the repository and reports the outcome to the attached
 * RequirementsView. fetchProficiencies shows progress and subscribes to the repository stream. For
 * each envelope it shows the list when it holds at least one proficiency, and shows the empty
 * state for a failed envelope, a null or empty list, or a stream error. Every view call is guarded
 * by isViewAttached, and detachView cancels the stored subscription.
 */
package com.pellerio.crew.ui.requirements;

import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.model.Proficiency;
import com.pellerio.crew.ui.base.mvp.core.MvpBasePresenter;

import java.util.List;

import javax.annotation.Nullable;

import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

public class RequirementsPresenter extends MvpBasePresenter<RequirementsView> {

    @Nullable Subscription subscription;

    AppRepository appRepository;

    public RequirementsPresenter(AppRepository appRepository) {
        this.appRepository = appRepository;
    }

    public void fetchProficiencies(final boolean pullToRefresh) {
        if (isViewAttached())
            getView().showProgress(pullToRefresh);

        // Each call overwrites subscription with the newest one, which detachView later cancels.
        subscription = appRepository.getProficienciesList().subscribe(new Subscriber<Envelope<List<Proficiency>>>() {
            @Override
            public void onCompleted() {
                Timber.d("Proficiencies fetched.");
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached())
                    getView().showEmpty();
            }

            @Override
            public void onNext(Envelope<List<Proficiency>> envelope) {
                // Results that arrive after the view has detached are dropped.
                if (!isViewAttached()) {
                    return;
                }

                if (!envelope.isSuccess()) {
                    getView().showEmpty();
                    return;
                }

                List<Proficiency> proficiencies = envelope.getData().getContent();

                if (proficiencies == null || proficiencies.isEmpty()) {
                    getView().showEmpty();
                } else {
                    getView().showProficiencies(proficiencies);
                }
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
