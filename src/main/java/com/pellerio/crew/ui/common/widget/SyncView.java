package com.pellerio.crew.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.utils.ConnectionUtils;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The offline and maintenance banner of an activity layout. Its children (mode_view,
 * sync_date_view and refresh_view) are declared in the layout and filled in by BaseActivity.
 */
public class SyncView extends LinearLayout {

    @Inject
    ApplicationPreferences applicationPreferences;

    @Inject
    JobManager jobManager;

    public SyncView(Context context, AttributeSet attrs) {
        super(context, attrs);

        SeagullApplication.get()
                .getAppComponent()
                .inject(this);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * The refresh button of the offline banner. Checks the connection again: when it is back, the
     * banner goes and the job queue is told to run the jobs that waited for the network; while
     * still offline, the banner stays.
     */
    public void onRefreshClicked() {
        if (ConnectionUtils.isConnected(getContext())) {
            boolean syncPending = applicationPreferences.isSyncPending();
            Timber.d("Refresh: back online. Sync pending: " + syncPending);
            if (syncPending) {
                jobManager.start();
            }
            hide();
        } else {
            show();
        }
    }
}
