/*
 * Framework job-scheduler service that lets the job queue library wake the app and run queued sync
 * jobs in the background. It gets its JobManager by field injection from the application's
 * component and hands that same instance back through getJobManager().
 */
package com.pellerio.crew.sync;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.pellerio.crew.SeagullApplication;

import javax.inject.Inject;

/**
 * Job service that runs sync jobs in the background.
 */

public class SeagullJobService extends FrameworkJobSchedulerService {

    @Inject
    JobManager jobManager;

    @Override
    public void onCreate() {
        // Injection comes before super.onCreate() so that jobManager is already set if the base
        // class asks getJobManager() for it during its own setup; before injection the field is
        // null.
        SeagullApplication.get().getAppComponent().inject(this);
        super.onCreate();
    }

    @Override
    protected JobManager getJobManager() {
        return jobManager;
    }
}
