/*
 * Presenter that loads one proficiency's details for a ProficiencyDetailsView and marks it as
 * ready to be assessed. fetchDetails picks a repository call from the activity's type, or the ITR
 * call when asked, and turns the envelope into showDetails or showEmpty. setReadyToBeAssessed
 * sends the change straight away when online, or queues a SetReadyToBeAssessedJob when offline.
 * Every view call is guarded by isViewAttached, and detachView cancels the latest subscription.
 */
package com.pellerio.crew.ui.schedule.details;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.Activity;
import com.pellerio.crew.data.model.ActivityType;
import com.pellerio.crew.data.model.Details;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.sync.jobs.SetReadyToBeAssessedJob;
import com.pellerio.crew.ui.base.mvp.core.MvpBasePresenter;
import com.pellerio.crew.utils.ConnectionUtils;

import javax.annotation.Nullable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

public class ProficiencyDetailsPresenter extends MvpBasePresenter<ProficiencyDetailsView> {

    AppRepository appRepository;

    Activity activity;

    String proficiencyId;

    JobManager jobManager;

    /**
     * Holds the latest subscription from either fetchDetails or setReadyToBeAssessed; each call
     * replaces it, and detachView cancels only the one held here.
     */
    @Nullable
    Subscription subscription;


    /**
     * activity supplies the type id that chooses the details call, and proficiencyId is the id
     * passed to every details request.
     */
    public ProficiencyDetailsPresenter(AppRepository appRepository, Activity activity, String proficiencyId, JobManager jobManager) {
        this.appRepository = appRepository;
        this.activity = activity;
        this.proficiencyId = proficiencyId;
        this.jobManager = jobManager;
    }

    /**
     * Progress is shown before subscribing, and each emitted result ends in showDetails or
     * showEmpty. onCompleted only logs, so a stream that completes without emitting makes no view
     * call after showProgress.
     */
    @SuppressWarnings("unchecked")
    public void fetchDetails(boolean isItr) {
        if (isViewAttached()) {
            getView().showProgress();
        }

        subscription = getDetails(activity, isItr)
                .subscribe(new Subscriber<Envelope<Details>>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("Activities fetched.");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error, including the unknown-type error from getDetails, shows the
                        // empty state rather than an error state.
                        if(isViewAttached()){
                            getView().showEmpty();
                        }
                    }

                    @Override
                    public void onNext(Envelope<Details> envelope) {
                        // A result that arrives after the view has detached is dropped.
                        if (!isViewAttached()) {
                            return;
                        }

                        if (!envelope.isSuccess()) {
                            getView().showEmpty();
                            return;
                        }

                        // An envelope can succeed and still carry null content, and that case also
                        // shows the empty state.
                        Details proficiencyDetailsResponse = envelope.getData().getContent();

                        if(proficiencyDetailsResponse != null) {
                            getView().showDetails(proficiencyDetailsResponse);
                        } else {
                            getView().showEmpty();
                        }
                    }

                });
    }

    @SuppressWarnings("unchecked")
    public void setReadyToBeAssessed(Context context, String id, String scheduleId, boolean status) {
        // When online, the change goes straight to the server and the view updates only on a
        // successful envelope. When offline, it is queued and the view updates as soon as the job
        // is added.
        if (ConnectionUtils.isConnected(context)) {
            if (isViewAttached()) {
                getView().showProgress();
            }

            // Only id is sent to the server; scheduleId is used by the offline job alone.
            subscription = appRepository.setOboAsReadyToBeAssessed(id, status)
                    .subscribe(new Subscriber<Envelope<Void>>() {

                        @Override
                        public void onCompleted() {
                            Timber.d("Set as ready to be assessed.");

                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e, "Error setting as ready to be assessed.");
                            if (isViewAttached()) {
                                getView().showError();
                            }
                        }

                        @Override
                        public void onNext(Envelope<Void> envelope) {
                            // On failure or an unsuccessful envelope the view shows its error.
                            if (!isViewAttached()) {
                                return;
                            }
                            if (!envelope.isSuccess()) {
                                getView().showError();
                                return;
                            }
                            getView().setAsReadyToBeAssessed();
                        }

                    });
        } else {
            // Offline: queue the change to be sent later
            jobManager.addJobInBackground(new SetReadyToBeAssessedJob(id, scheduleId, status), () -> {
                // The job manager calls back once the job has been added to its queue, before the
                // job has run, so the view shows the ready state before the server has received
                // it.
                if (isViewAttached()) {
                    getView().setAsReadyToBeAssessed();
                }
            });
        }
    }

    /**
     * isItr takes precedence over the activity type. Otherwise the type id is mapped to one of
     * eleven repository calls, each given the same proficiencyId.
     */
    private Observable<Envelope<Details>> getDetails(Activity activity, boolean isItr) {
        if (isItr) {
            return appRepository.getITRDetails(proficiencyId);
        }

        // A type id that does not map to a known ActivityType, or one with no case below, gives an
        // error, so fetchDetails shows the empty state.
        ActivityType proficiencyType = ActivityType.get(activity.getActivityTypeId());
        if(proficiencyType != null) {
            switch (proficiencyType) {
                case Certificate:
                    return appRepository.getCertificateDetails(proficiencyId);
                case Ppro:
                    return appRepository.getPProDetails(proficiencyId);
                case Course:
                    return appRepository.getCourseDetails(proficiencyId);
                case Cst:
                    return appRepository.getCSTDetails(proficiencyId);
                case Ces:
                    return appRepository.getCESDetails(proficiencyId);
                case OnBoardAssessment:
                    return appRepository.getOnboardAssessmentDetails(proficiencyId);
                case SelfAssessment:
                    return appRepository.getSelfAssessmentDetails(proficiencyId);
                case Cbt:
                    appRepository.getElearningList();
                    return appRepository.getElearningDetails(proficiencyId);
                case CompanyNotice:
                    return appRepository.getCompanyNoticeDetails(proficiencyId);
                case Education:
                    return appRepository.getEducationDetails(proficiencyId);
                case ServiceRecord:
                    return appRepository.getServiceRecordDetails(proficiencyId);
                default:
                    // Returned as an error Observable rather than thrown, so the failure reaches
                    // onError in fetchDetails.
                    return Observable.error(new IllegalArgumentException("No details for activity type " + activity.getActivityTypeId()));
            }
        } else {
            return Observable.error(new IllegalArgumentException("No details for activity type " + activity.getActivityTypeId()));
        }
    }

    /**
     * The view is detached first and then any active subscription is cancelled, so no later result
     * reaches the view.
     */
    @Override
    public void detachView() {
        super.detachView();

        if (subscription != null && !(subscription.isUnsubscribed())) {
            subscription.unsubscribe();
        }
    }
}
