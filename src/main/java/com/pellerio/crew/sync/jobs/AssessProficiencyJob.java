/*
 * Persistent, network-requiring, high-priority job that uploads an AssessProficiency for one
 * schedule. When the job is queued, onAdded removes that schedule from the local store at once;
 * later, onRun sends the data through the repository and blocks for the first Envelope. A
 * RecoverableApiErrorException is retried through SeagullRetryConstraint, up to five runs in all,
 * while any other throwable cancels the job.
 */
package com.pellerio.crew.sync.jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.local.AppLocalDataStore;
import com.pellerio.crew.data.model.AssessProficiency;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.remote.exceptions.RecoverableApiErrorException;
import com.pellerio.crew.data.remote.exceptions.SeagullRetryConstraint;
import com.pellerio.crew.sync.Priority;

import javax.inject.Inject;

import timber.log.Timber;

public class AssessProficiencyJob extends Job {

    /**
     * Non-transient fields are serialized with the persisted job, so they survive an app restart
     * until the job runs.
     */
    String scheduleId;
    AssessProficiency assessProficiency;

    /**
     * Marked transient so the stores are not serialized with the job; they must be injected again
     * before onAdded or onRun uses them.
     */
    @Inject transient AppLocalDataStore appLocalDataStore;
    @Inject transient AppRepository appRepository;

    public AssessProficiencyJob(String scheduleId, AssessProficiency assessProficiency) {
        super(new Params(Priority.HIGH).requireNetwork().persist());
        this.scheduleId = scheduleId;
        this.assessProficiency = assessProficiency;
    }

    @Override
    public void onAdded() {
        Timber.d("AssessProficiencyJob added, assessProficiency: %s", assessProficiency);
        // The local delete happens before the upload succeeds, and neither onCancel nor a
        // non-success Envelope restores the schedule.
        appLocalDataStore.deleteSchedule(scheduleId);
    }

    @Override
    public void onRun() throws Throwable {
        // toBlocking().first() waits on the job thread; an error from the Observable is thrown
        // here and goes to shouldReRunOnThrowable.
        final Envelope envelope = appRepository.setAssessProficiency(assessProficiency).toBlocking().first();
        // A non-success Envelope is only logged; the job still ends normally and is not retried.
        if (envelope.isSuccess())
            Timber.d("Set as ready to be assessed for assessProficiency: %s", assessProficiency);
        else
            Timber.e("Error setting as ready to be assessed for assessProficiency: %s", assessProficiency);
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        Timber.d("AssessProficiencyJob cancelled.");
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
        // Once runCount reaches 5, the queue cancels the job whatever shouldReRunOnThrowable
        // returns.
        return 5;
    }

}
