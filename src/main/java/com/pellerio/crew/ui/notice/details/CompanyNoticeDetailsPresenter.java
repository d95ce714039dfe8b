/*
 * Supplies the notice-details view with a company notice file to display and handles confirming
 * that notice. A fetch first checks for a saved copy under the app's files directory and otherwise
 * subscribes to the repository download. Confirmation queues a background job when there is no
 * connection and calls the repository directly when there is one. Both paths store their work in
 * one shared subscription field, which detachView() cancels, and every view call is guarded by
 * isViewAttached().
 */
package com.pellerio.crew.ui.notice.details;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.sync.jobs.ConfirmCompanyNoticeJob;
import com.pellerio.crew.ui.base.mvp.core.MvpBasePresenter;
import com.pellerio.crew.utils.ConnectionUtils;

import java.io.File;

import javax.annotation.Nullable;

import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

public class CompanyNoticeDetailsPresenter extends MvpBasePresenter<CompanyNoticeDetailsView> {

    AppRepository appRepository;

    JobManager jobManager;

    /**
     * Holds only the most recent fetch or confirm subscription, since each call overwrites it, so
     * detachView() can cancel only that one.
     */
    @Nullable
    Subscription subscription;

    public CompanyNoticeDetailsPresenter(AppRepository appRepository,
                                         JobManager jobManager) {
        this.appRepository = appRepository;
        this.jobManager = jobManager;
    }

    public void fetchCompanyNoticeDetails(Context context, String noticeId) {

        // Progress is shown before the file check, so a cached file replaces it immediately.
        if (isViewAttached()) {
            getView().showProgress();
        }

        // For noticeId "42" the path is <filesDir>/CompanyNotices/42.
        File file = new File(getCompanyNoticeFileName(context, noticeId));

        // A file that exists but has no attached view falls through to the download below.
        if (file.exists() && isViewAttached()) {
            Timber.d("Notice file already downloaded.");
            getView().showCompanyNotice(file.getAbsolutePath());
            return;
        }

        subscription = appRepository.getCompanyNoticeContent(noticeId)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("Company notice downloaded.");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "Error saving notice file.");
                        if (isViewAttached()) {
                            getView().showEmpty();
                        }
                    }

                    @Override
                    public void onNext(String filePath) {
                        if (isViewAttached()) {
                            // A null path from the repository is treated like a missing notice.
                            if (filePath != null) {
                                getView().showCompanyNotice(filePath);
                            } else {
                                getView().showEmpty();
                            }
                        }
                    }
                });
    }

    private String getCompanyNoticeFileName(Context context, String noticeId) {
        // Relies on File.toString() returning the files directory's path, then appends the folder
        // and the notice id.
        return context.getFilesDir() + File.separator +
                "CompanyNotices" +
                File.separator +
                noticeId;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Unsubscribing stops later callbacks from reaching a view that has gone away.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void confirmNotice(Context context, String noticeId, String scheduleId) {

        // When offline, confirmation is deferred to a queued job. The callback runs once the job
        // has been added, so the view reports the notice as confirmed before the server sees it.
        if (!ConnectionUtils.isConnected(context)) {

            jobManager.addJobInBackground(
                    new ConfirmCompanyNoticeJob(noticeId, scheduleId),
                    () -> {
                        if (isViewAttached()) {
                            getView().noticeConfirmed();
                        }
                    });
        } else {

            // Progress is shown only on the online path, because the offline path finishes without
            // waiting on the network.
            if (isViewAttached()) {
                getView().showProgress();
            }

            subscription = appRepository.confirmCompanyNotice(noticeId)
                    .subscribe(new Subscriber<Envelope>() {
                        @Override
                        public void onCompleted() {
                            Timber.d("Activity assessed.");

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network or parsing failure shows the error view in place of the
                            // progress view.
                            Timber.e(e, "Error during assessing activity.");
                            if (isViewAttached()) {
                                getView().showError();
                            }
                        }

                        @Override
                        public void onNext(Envelope envelope) {
                            // A notice counts as confirmed only if the envelope reports success. A
                            // failed envelope or an error replaces the progress view with the error
                            // view.
                            if (isViewAttached() && envelope.isSuccess()) {
                                getView().noticeConfirmed();
                            } else if (isViewAttached()) {
                                getView().showError();
                            }
                        }
                    });
        }
    }
}
