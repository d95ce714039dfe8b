/*
 * Tests the offline sync path. Each test logs in, takes the device offline, and has a presenter or
 * the main screen queue a job on the app's JobManager. It then waits for the preferences to mark a
 * sync as pending, brings the network back, and waits for the mark to clear. Finally it checks the
 * server and the local data. The pending mark must be seen before going online, because it is set
 * only once the queue has taken the job. schedule finds one schedule by id in a fresh repository
 * read.
 */
package com.pellerio.crew.sync.jobs;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.pellerio.crew.data.model.Details;
import com.pellerio.crew.data.model.Notification;
import com.pellerio.crew.data.model.Schedule;
import com.pellerio.crew.sync.SeagullJobService;
import com.pellerio.crew.ui.notice.details.CompanyNoticeDetailsPresenter;
import com.pellerio.crew.ui.overview.SeagullActivity;
import com.pellerio.crew.ui.schedule.assess.AssessPresenter;
import com.pellerio.crew.ui.schedule.details.ProficiencyDetailsPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import webapi.WebApiServer;

import static com.pellerio.crew.AppTestSupport.app;
import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.AppTestSupport.setOnline;
import static com.pellerio.crew.DataTestSupport.first;
import static com.pellerio.crew.DataTestSupport.jobManager;
import static com.pellerio.crew.DataTestSupport.logIn;
import static com.pellerio.crew.DataTestSupport.preferences;
import static com.pellerio.crew.DataTestSupport.repository;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each of the four jobs queued by its screen's code while the device is offline, run by the app's
 * own queue (AppModule.provideJobManager) once the network is back, and seen on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

    /** Anna is logged in (session and stored credentials) and the device goes offline. */
    private static void offlineAfterLogin() {
        // This also stores the credentials that a later re-login reads.
        logIn("anna", "anna-pass");
        setOnline(false);
    }

    /** The queue took the job (its callback marks a sync as pending), then the network returns. */
    private static void runOnceTheNetworkReturns() {
        waitUntil(() -> preferences().isSyncPending());
        setOnline(true);
        // The mark clears once the queue has run the job, so by now the server has received the
        // call.
        waitUntil(() -> !preferences().isSyncPending());
    }

    /**
     * This returns null when no schedule has the id, which the tests use to show that a schedule
     * dropped out after its job ran.
     */
    private static Schedule schedule(String id) {
        for (Schedule schedule : first(repository().getSchedule(null)).getData().getContent()) {
            if (schedule.getScheduleId().equals(id)) {
                return schedule;
            }
        }
        return null;
    }

    @Test
    public void anAssessmentMadeOfflineIsRecordedWhenTheNetworkReturns() throws Exception {
        offlineAfterLogin();
        // Being offline, the presenter queues the assessment instead of sending it, so the server
        // has none recorded yet.
        new AssessPresenter(jobManager(), repository()).assess(app(), "S-1002", "S-1002", true, "Drill led well");
        waitUntil(() -> preferences().isSyncPending());
        assertTrue(server().getAssessments("anna").isEmpty());

        // While it waits, the framework scheduler holds a job for the app's service, which the
        // manifest lets the system bind.
        JobScheduler system = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The queue's wait for a network shows up in the framework scheduler asynchronously, so
        // the test waits for it.
        waitUntil(() -> !system.getAllPendingJobs().isEmpty());
        JobInfo waiting = system.getAllPendingJobs().get(0);
        assertEquals(SeagullJobService.class.getName(), waiting.getService().getClassName());
        // NETWORK_TYPE_ANY lets any connected network start the job.
        assertEquals(JobInfo.NETWORK_TYPE_ANY, waiting.getNetworkType());
        // The system runs jobs only on services protected by BIND_JOB_SERVICE.
        assertEquals(Manifest.permission.BIND_JOB_SERVICE, app().getPackageManager()
                .getServiceInfo(new ComponentName(app(), SeagullJobService.class), 0).permission);

        runOnceTheNetworkReturns();
        WebApiServer.Assessment assessment = server().getAssessments("anna").get(0);
        assertEquals("S-1002", assessment.scheduleId);
        assertTrue(assessment.approved);
        assertEquals("Drill led well", assessment.comment);
        // Once assessed, S-1002 no longer appears in the schedule list.
        assertNull(schedule("S-1002"));
    }

    @Test
    public void readyToBeAssessedSetOfflineReachesTheServerWhenTheNetworkReturns() {
        offlineAfterLogin();
        new ProficiencyDetailsPresenter(repository(), null, "A-2001", jobManager())
                .setReadyToBeAssessed(app(), "A-2001", "S-1002", true);

        runOnceTheNetworkReturns();
        // Both the assessment's details and its schedule now read as ready.
        Details details = first(repository().getOnboardAssessmentDetails("A-2001")).getData().getContent();
        assertTrue(details.isReadyToBeAssessed());
        assertTrue(schedule("S-1002").isReadyToBeAssessed());
    }

    @Test
    public void aNoticeConfirmedOfflineIsConfirmedOnTheServerWhenTheNetworkReturns() {
        offlineAfterLogin();
        new CompanyNoticeDetailsPresenter(repository(), jobManager()).confirmNotice(app(), "CN-2001", "S-1004");

        runOnceTheNetworkReturns();
        // This keeps the notification with id CN-2001 from the list read after the sync.
        Notification notice = null;
        for (Notification notification : first(repository().getNotificationList()).getData().getContent()) {
            notice = notification.getNotificationId().equals("CN-2001") ? notification : notice;
        }
        assertTrue(notice.getIsConfirmed());
        // Once confirmed, the notice's schedule S-1004 drops out of the list.
        assertNull(schedule("S-1004"));
    }

    @Test
    public void thePushIdQueuedByTheMainScreenOfflineIsRegisteredWhenTheNetworkReturns() {
        logIn("anna", "anna-pass");
        // the overview the main screen shows, as the login screen leaves it
        preferences().saveOverview(first(repository().getOverview()).getData().getContent());
        // as a push service would, once it has the device's id
        preferences().savePushId("push-anna-1");
        setOnline(false);
        // Created while offline, the main screen queues the saved push id instead of sending it.
        Robolectric.buildActivity(SeagullActivity.class).setup();

        runOnceTheNetworkReturns();
        assertEquals(Collections.singletonList("push-anna-1"), server().getPushIds("anna"));
        // The preference records that the token reached the server, so it is not sent again.
        assertTrue(preferences().isPushTokenSentToServer());
    }
}
