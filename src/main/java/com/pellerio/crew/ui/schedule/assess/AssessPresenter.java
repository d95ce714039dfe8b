/*
 * Sends an approve or disapprove decision to the backend, or queues it for later, depending on
 * connectivity, and reports the outcome to the attached AssessView. Online, the decision goes
 * through AppRepository as an Rx call whose result drives showProgress, assessCompleted or
 * showError. Offline, an AssessProficiencyJob is added to the JobManager. detachView cancels a
 * running request so its callbacks do not reach a screen that is gone.
 */
package com.pellerio.crew.ui.schedule.assess;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.AssessProficiency;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.sync.jobs.AssessProficiencyJob;
import com.pellerio.crew.ui.base.mvp.core.MvpBasePresenter;
import com.pellerio.crew.utils.ConnectionUtils;

import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

public class AssessPresenter extends MvpBasePresenter<AssessView> {

    JobManager jobManager;
    AppRepository appRepository;

    /**
     * Holds the latest online request so detachView can cancel it; each online assess call
     * replaces it.
     */
    Subscription subscription;

    public AssessPresenter(JobManager jobManager, AppRepository appRepository) {
        this.jobManager = jobManager;
        this.appRepository = appRepository;
    }

    public void assess(Context context, String scheduleId, String proficiencyId, boolean state, String comment) {
        // The two paths differ. The offline one shows no progress and carries scheduleId inside
        // the job, while the online request sends only the AssessProficiency.
        if (ConnectionUtils.isConnected(context)) {
            if (isViewAttached()) {
                getView().showProgress();
            }

            subscription = appRepository.setAssessProficiency(
                    new AssessProficiency(
                            proficiencyId,
                            state,
                            comment)
            ).subscribe(new Subscriber<Envelope<Void>>() {
                // Only logs: screen changes come from onNext and onError.
                @Override
                public void onCompleted() {
                    Timber.d("Activity assessed.");
                }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e, "Error during assessing activity.");
                    if (isViewAttached()) {
                        getView().showError();
                    }
                }

                @Override
                public void onNext(Envelope<Void> voidEnvelope) {
                    // An envelope that is not successful shows the error, so the user can retry.
                    if (isViewAttached() && voidEnvelope.isSuccess()) {
                        getView().assessCompleted();
                    } else if (isViewAttached()) {
                        getView().showError();
                    }
                }
            });
        } else {
            // The view is told it is complete as soon as the job is added, not when the job later
            // reaches the server, so the screen closes with RESULT_OK even while offline.
            jobManager.addJobInBackground(
                    new AssessProficiencyJob(
                            scheduleId,
                            new AssessProficiency(
                                    proficiencyId,
                                    state,
                                    comment)
                    ),
                    () -> {
                        if (isViewAttached()) {
                            getView().assessCompleted();
                        }
                    }
            );
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancelling stops the repository call from delivering onNext or onError after the screen
        // is gone. A null or already finished subscription is left alone.
        if ((subscription != null) && (!subscription.isUnsubscribed())) {
            subscription.unsubscribe();
        }
    }

}
