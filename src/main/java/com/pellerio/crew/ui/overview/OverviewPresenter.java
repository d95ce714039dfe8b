/*
 * Fetches the user's overview from the repository. Each successful payload is saved to application
 * preferences as a side effect before it is delivered to an attached view. An unauthorized error
 * makes the view log out, and detachView() cancels the pending fetch.
 */
package com.pellerio.crew.ui.overview;

import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.model.Overview;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.remote.exceptions.UnauthorizedException;
import com.pellerio.crew.ui.base.mvp.core.MvpBasePresenter;

import javax.annotation.Nullable;

import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

public class OverviewPresenter extends MvpBasePresenter<OverviewView> {

    ApplicationPreferences applicationPreferences;
    AppRepository appRepository;

    /**
     * Only the latest fetch is kept, so repeated calls leave earlier ones uncancelled.
     */
    @Nullable
    Subscription subscription;

    public OverviewPresenter(ApplicationPreferences applicationPreferences,
                             AppRepository appRepository) {
        this.applicationPreferences = applicationPreferences;
        this.appRepository = appRepository;
    }

    public void fetchOverview() {
        subscription = appRepository.getOverview()
                .doOnNext(envelope -> {
                            if (envelope.isSuccess()) {
                                applicationPreferences.saveOverview(envelope.getData().getContent());
                            }
                        }
                )
                .subscribe(new Subscriber<Envelope<Overview>>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("Overview fetched.");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an unauthorized error leads to a view action; any other error is
                        // dropped without logging or a view update.
                        if(e instanceof UnauthorizedException) {
                            getView().LogOut();
                        }
                    }

                    @Override
                    public void onNext(Envelope<Overview> envelope) {
                        // Failed envelopes are skipped, so the view keeps its current data.
                        if (envelope.isSuccess() &&
                                isViewAttached()) {
                            getView().updateOverview(envelope.getData().getContent());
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
