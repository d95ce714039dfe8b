/*
 * Persistent, network-requiring, high-priority job that confirms one company notice on the server.
 * When queued, onAdded deletes the notice for its id and schedule from the local store right away.
 * onRun then calls the remote store and blocks for the Envelope, and a non-success result is only
 * logged. A RecoverableApiErrorException leads to a retry built from runCount, up to five runs,
 * while any other throwable cancels the job.
 */
package com.pellerio.crew.sync.jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.pellerio.crew.data.local.AppLocalDataStore;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.remote.AppRemoteDataStore;
import com.pellerio.crew.data.remote.exceptions.RecoverableApiErrorException;
import com.pellerio.crew.data.remote.exceptions.SeagullRetryConstraint;
import com.pellerio.crew.sync.Priority;

import javax.inject.Inject;

import timber.log.Timber;

public class ConfirmCompanyNoticeJob extends Job {

    /**
     * id names the notice to confirm; scheduleId is needed only for the local delete. Both are
     * serialized with the job.
     */
    String id, scheduleId;

    @Inject transient AppRemoteDataStore appRemoteDataStore;
    @Inject transient AppLocalDataStore appLocalDataStore;

    public ConfirmCompanyNoticeJob(String id, String scheduleId) {
        super(new Params(Priority.HIGH).requireNetwork().persist());
        this.id = id;
        this.scheduleId = scheduleId;
    }

    @Override
    public void onAdded() {
        Timber.d("ConfirmCompanyNoticeJob added, id: %s", id);
        // The notice disappears locally before the server confirms it; failure or cancellation
        // does not bring it back.
        appLocalDataStore.deleteNotice(id, scheduleId);
    }

    @Override
    public void onRun() throws Throwable {
        // Blocks the job thread until the first Envelope arrives; a thrown error is passed to
        // shouldReRunOnThrowable.
        final Envelope envelope = appRemoteDataStore.confirmCompanyNotice(id).toBlocking().first();

        if (envelope.isSuccess())
            Timber.d("Confirmed company notice for id: %s", id);
        else
            Timber.e("Error confirming company notice for id: %S", id);
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        Timber.d("ConfirmCompanyNoticeJob cancelled.");
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {

        if (throwable instanceof RecoverableApiErrorException)
            return new SeagullRetryConstraint(runCount);
        else
            return RetryConstraint.CANCEL;
    }

    @Override
    protected int getRetryLimit() {
        // Caps attempts at 5 runs, after which the job is cancelled even if the error was
        // recoverable.
        return 5;
    }

}
