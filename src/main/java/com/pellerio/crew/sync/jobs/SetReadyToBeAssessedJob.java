/*
 * Persistent, network-requiring, high-priority job that marks or unmarks one item as ready to be
 * assessed on the server. When the job is queued, onAdded applies the setReady flag locally to
 * both the schedule and the details record, so local data reflects the change before any network
 * call. onRun later sends the same flag through the remote store and blocks for the Envelope. A
 * RecoverableApiErrorException is retried, up to five runs in all; any other throwable cancels the
 * job.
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

public class SetReadyToBeAssessedJob extends Job {

    String id, scheduleId;
    /**
     * true marks the item as ready and false clears it; the same value is applied locally and sent
     * to the server.
     */
    boolean setReady;

    @Inject transient AppRemoteDataStore appRemoteDataStore;
    @Inject transient AppLocalDataStore appLocalDataStore;

    public SetReadyToBeAssessedJob(String id, String scheduleId, boolean setReady) {
        super(new Params(Priority.HIGH).requireNetwork().persist());
        this.id = id;
        this.scheduleId = scheduleId;
        this.setReady = setReady;
    }

    @Override
    public void onAdded() {
        Timber.d("SetReadyToBeAssessedJob added, assessProficiency: %s", id);
        // Both local updates come first, and neither onCancel nor a non-success Envelope reverts
        // them.
        appLocalDataStore.setScheduleAsReadyToBeAssessed(scheduleId, setReady);
        appLocalDataStore.setDetailsAsReadyToBeAssessed(id, setReady);
    }

    @Override
    public void onRun() throws Throwable {
        // Blocks the job thread for the first Envelope; an error is thrown to
        // shouldReRunOnThrowable.
        final Envelope envelope = appRemoteDataStore.setOboAsReadyToBeAssessed(id, setReady).toBlocking().first();

        // An unsuccessful Envelope is only logged and is not retried.
        if (envelope.isSuccess())
            Timber.d("Set as ready to be assessed for assessProficiency: %s", id);
        else
            Timber.e("Error setting as ready to be assessed for assessProficiency: %s", id);
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        Timber.d("SetReadyToBeAssessedJob cancelled.");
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
        // Caps the job at 5 runs; then the queue cancels it.
        return 5;
    }

}
