/*
 * Drives the self-assessment screen for the Mooring operations schedule. The screen is first
 * started through AssessActivity.startForResult to check the two ids it reads, then finished. It
 * is started again from the Assess button on the self-assessment details. Disapproving with no
 * comment must show the comment-required dialog and keep the screen open. Approving with a comment
 * must ask for confirmation, finish the screen, and leave exactly one approved record with that
 * comment on the test server. The results are then handed back up the chain, and the schedule must
 * drop out of the reloaded list.
 */
package com.pellerio.crew.ui.schedule.assess;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pellerio.crew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import webapi.WebApiServer;

import static com.pellerio.crew.AppTestSupport.followStartedActivity;
import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.AppTestSupport.settle;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.answer;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.dialogText;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.latestDialog;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.openSchedule;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.openScheduleTab;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.pickActivity;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.returnResult;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AssessActivityTest {

    @Test
    public void aSelfAssessmentNeedsACommentAsksToConfirmIsRecordedAndLeavesTheSchedule() {
        Activity main = openScheduleTab();
        Activity mooring = openSchedule(main, "Mooring operations");
        pickActivity(mooring, "Self assessment");
        // The screen reads the ids under the names it is started with.
        AssessActivity.startForResult(((FragmentActivity) mooring).getSupportFragmentManager()
                .findFragmentById(android.R.id.content), 1, "S-1003", "A-2004");
        // followStartedActivity builds the screen that the last start call asked for.
        AssessActivity started = followStartedActivity();
        assertEquals("S-1003", started.scheduleId);
        assertEquals("A-2004", started.proficiencyId);
        // This copy only checks the ids, and it is finished before the button starts the one the
        // test goes on with.
        started.finish();

        mooring.findViewById(R.id.btn_assess_proficiency).performClick();
        settle();
        AssessActivity assess = followStartedActivity();
        assertEquals("S-1003", assess.scheduleId);
        assertEquals("A-2004", assess.proficiencyId);

        // The comment field is still empty at this point.
        assess.findViewById(R.id.btn_disapprove).performClick();
        assertEquals(assess.getString(R.string.comment_is_required), dialogText(latestDialog()));
        answer(latestDialog(), DialogAction.POSITIVE);
        // Dismissing the dialog must leave the screen open for a comment.
        assertFalse(assess.isFinishing());

        ((EditText) assess.findViewById(R.id.edit_comment)).setText("Moored alongside twice");
        assess.findViewById(R.id.btn_approve).performClick();
        MaterialDialog confirm = latestDialog();
        assertEquals(assess.getString(R.string.dialog_approve), dialogText(confirm));
        answer(confirm, DialogAction.POSITIVE);
        // The screen finishes only after the confirmed approval, so the test waits for it.
        waitUntil(assess::isFinishing);

        // Reads the assessments the test server recorded for the logged-in user.
        List<WebApiServer.Assessment> recorded = server().getAssessments("anna");
        assertEquals(1, recorded.size());
        assertEquals("S-1003", recorded.get(0).scheduleId);
        assertTrue(recorded.get(0).approved);
        assertEquals("Moored alongside twice", recorded.get(0).comment);

        // The results are handed back in order: from the assessment screen to the details, then
        // from the details to the tab.
        returnResult(mooring, assess);
        returnResult(main, mooring);
        // Both conditions are needed: the Fire fighting row shows that the list is back, and the
        // missing Mooring row shows the reload.
        waitUntil(() -> row(main, R.id.text_desc, "Fire fighting") != null
                && row(main, R.id.text_desc, "Mooring operations") == null);
    }
}
