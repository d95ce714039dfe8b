/*
 * Retry rule for job-queue jobs that always asks for another attempt and sets the delay from the
 * current run count.
 */
package com.pellerio.crew.data.remote.exceptions;

import com.birbit.android.jobqueue.RetryConstraint;

import java.util.concurrent.ThreadLocalRandom;

public class SeagullRetryConstraint extends RetryConstraint {

    public SeagullRetryConstraint(int currentRunCount) {
        // Passing true marks the job to be retried.
        super(true);
        calculateDelay(currentRunCount);
    }

    /**
     * Example: run count 3 gives 2^2 * 1000 = 4000 ms plus 0 to 999 ms of jitter. Run count 0
     * gives pow 0.5, which the cast turns into 0, so the delay is jitter only.
     */
    private void calculateDelay(int currentRunCount) {
        // Exponential back-off with up to one second of random jitter
        setNewDelayInMs((long) Math.pow(2, currentRunCount - 1) * 1000
                + ThreadLocalRandom.current().nextLong(0, 1000));
    }

}
