/*
 * Persistent, network-requiring, low-priority job that registers the device's push id with the
 * server. It holds no data of its own: onRun reads the push id from ApplicationPreferences at run
 * time, sends it, and on a successful Envelope records in preferences that the token has been
 * sent. A RecoverableApiErrorException gets a retry built from runCount, up to five runs; any
 * other throwable cancels the job.
 */
package com.pellerio.crew.sync.jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.remote.AppRemoteDataStore;
import com.pellerio.crew.data.remote.exceptions.RecoverableApiErrorException;
import com.pellerio.crew.data.remote.exceptions.SeagullRetryConstraint;
import com.pellerio.crew.sync.Priority;

import javax.inject.Inject;

import timber.log.Timber;

public class RegisterPushNotificationsJob extends Job {

    @Inject transient AppRemoteDataStore appRemoteDataStore;
    @Inject transient ApplicationPreferences applicationPreferences;

    public RegisterPushNotificationsJob() {
        // LOW priority lets the HIGH user-action jobs run first when several are waiting.
        super(new Params(Priority.LOW).requireNetwork().persist());
    }

    @Override
    public void onAdded() {
        Timber.d("RegisterPushNotificationsJob added.");
    }

    @Override
    public void onRun() throws Throwable {
        // The push id is read when the job runs, not when it is created, so the value stored at
        // that moment is the one sent.
        final Envelope envelope = appRemoteDataStore.registerPush(applicationPreferences.getPushId()).toBlocking().first();

        if (envelope.isSuccess()) {
            Timber.d("Registered push Notifications.");
            // The flag is set only on success; a non-success Envelope leaves it unchanged and the
            // job still ends without a retry.
            applicationPreferences.setPushTokenSentToServer(true);
        } else
            Timber.e("Failed to register push Notifications.");
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        Timber.d("RegisterPushNotificationsJob cancelled.");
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
        // After 5 runs the queue cancels the job and the flag stays false.
        return 5;
    }

}
