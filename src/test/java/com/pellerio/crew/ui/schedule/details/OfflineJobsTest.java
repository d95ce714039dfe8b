/*
 * Each of the three tests loads a schedule's details while online, then goes offline just before
 * the action. After the action the test expects exactly one job in the app's queue. The results
 * are then returned up to the schedule tab, and the test checks the list shown from storage: a
 * ready mark set to full alpha, or a schedule no longer listed. The helper hands the details
 * result back to the tab and waits until the list is shown again.
 */
package com.pellerio.crew.ui.schedule.details;

import android.app.Activity;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.pellerio.crew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pellerio.crew.AppTestSupport.followStartedActivity;
import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.AppTestSupport.settle;
import static com.pellerio.crew.AppTestSupport.shown;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.answer;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.awaitDetails;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.goOffline;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.latestDialog;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.openSchedule;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.openScheduleTab;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.pickActivity;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.queuedJobs;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.returnResult;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Offline, the ready switch, the self-assessment and the notice confirmation queue their job
 * instead of calling the API; the job's local change shows in the stored schedule list.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineJobsTest {

    @Test
    public void theReadySwitchQueuesItsJobAndTheStoredListShowsTheMark() throws Exception {
        Activity main = openScheduleTab();
        Activity fire = openSchedule(main, "Fire fighting");
        pickActivity(fire, "Onboard assessment");
        // Going offline only after the details are shown matters, because an offline schedule
        // whose activities were never stored shows only its empty state.
        goOffline();

        fire.findViewById(R.id.toggle_ready_assess).performClick();
        // The switch asks for confirmation first, and only the positive answer queues the job.
        answer(latestDialog(), DialogAction.POSITIVE);
        waitUntil(fire::isFinishing);
        // Exactly one job means only the confirmed change was queued.
        assertEquals(1, queuedJobs());
        backToTheStoredList(main, fire);
        // Full alpha means the queued job's local change already applies to the stored list.
        assertEquals(1f, row(main, R.id.text_desc, "Fire fighting").findViewById(R.id.check_ready_to_be_assessed).getAlpha(), 0);
    }

    @Test
    public void aSelfAssessmentQueuesItsJobAndLeavesTheStoredList() throws Exception {
        Activity main = openScheduleTab();
        Activity mooring = openSchedule(main, "Mooring operations");
        pickActivity(mooring, "Self assessment");
        mooring.findViewById(R.id.btn_assess_proficiency).performClick();
        settle();
        Activity assess = followStartedActivity();
        // The assessment screen is already open when the network goes, so only the disapproval
        // itself runs offline.
        goOffline();

        ((EditText) assess.findViewById(R.id.edit_comment)).setText("Not yet");
        assess.findViewById(R.id.btn_disapprove).performClick();
        answer(latestDialog(), DialogAction.POSITIVE);
        waitUntil(assess::isFinishing);
        assertEquals(1, queuedJobs());
        // The test server has no record because the job has only been queued, not sent.
        assertTrue(server().getAssessments("anna").isEmpty());
        returnResult(mooring, assess);
        backToTheStoredList(main, mooring);
        // The schedule left the stored list even though the server never got the assessment.
        assertEquals(null, row(main, R.id.text_desc, "Mooring operations"));
    }

    @Test
    public void aNoticeConfirmationQueuesItsJobAndLeavesTheStoredList() throws Exception {
        Activity main = openScheduleTab();
        Activity garbage = openSchedule(main, "Garbage management");
        awaitDetails(garbage);
        garbage.findViewById(R.id.btn_view_company_notice).performClick();
        settle();
        Activity notice = followStartedActivity();
        // The notice must be shown and the checkbox enabled before going offline, so the
        // confirmation is the only step that runs offline.
        waitUntil(() -> shown(notice, R.id.pdf_view) && notice.findViewById(R.id.confirm_checkbox).isEnabled());
        goOffline();

        notice.findViewById(R.id.confirm_checkbox).performClick();
        notice.findViewById(R.id.confirm_button).performClick();
        waitUntil(notice::isFinishing);
        assertEquals(1, queuedJobs());
        returnResult(garbage, notice);
        backToTheStoredList(main, garbage);
        // As with the assessment, the confirmed notice's schedule is gone from the stored list.
        assertEquals(null, row(main, R.id.text_desc, "Garbage management"));
    }

    /** The details screen closes; the schedule list reloads, from SQLite as the server is out of reach. */
    private static void backToTheStoredList(Activity main, Activity details) {
        // The list reload after this result is the one that must come from storage.
        returnResult(main, details);
        // None of the three jobs removes this row, so its presence shows the list is back.
        waitUntil(() -> row(main, R.id.text_desc, "Basic safety training") != null);
    }
}
