/*
 * Tests of the details fragment. A table-driven walk covers each activity type, checking the
 * title, the schedule name, each listed row's text, and that every other row in TYPE_ROWS is
 * hidden. A ready-switch test checks that cancelling changes nothing, that confirming finishes the
 * screen and marks the list, and that a failing server call shows the error and keeps the screen
 * open. A third test swaps in fragments built directly, to see an e-learning activity fetched and
 * an unknown type shown empty. The two helpers build a minimal activity model and commit the
 * fragment into the host.
 */
package com.pellerio.crew.ui.schedule.details;

import android.app.Activity;
import android.widget.Switch;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pellerio.crew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.AppTestSupport.settle;
import static com.pellerio.crew.AppTestSupport.shown;
import static com.pellerio.crew.AppTestSupport.text;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.answer;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.awaitDetails;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.dialogText;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.latestDialog;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.openSchedule;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.openScheduleTab;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.pickActivity;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.returnResult;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.row;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProficiencyDetailsFragmentTest {

    /** Every row a type may show; each type shows its own and none of the others. */
    private static final int[] TYPE_ROWS = {R.id.text_proficiency_path_top, R.id.toggle_ready_assess,
            R.id.text_test_type, R.id.text_activity_type, R.id.text_activity_type_name, R.id.btn_assess_proficiency,
            R.id.text_performance_evaluation, R.id.text_installation_type, R.id.text_rank, R.id.text_min_month,
            R.id.text_engine, R.id.text_min_gt, R.id.text_kw_engine, R.id.text_company_notice_name,
            R.id.btn_view_company_notice, R.id.text_certificate, R.id.text_country, R.id.text_flag_state,
            R.id.text_course_name, R.id.elearning_imageview, R.id.text_deadline, R.id.text_start_date};

    @Test
    public void eachActivityTypeShowsItsTitleAndItsRows() {
        // Each step gives the schedule, the activity to pick (null where the schedule opens
        // straight into its details), the expected title, then id and text pairs from index 3 on.
        // Steps of the same schedule are adjacent, so one opened screen serves all of them.
        Object[][] walk = {
                {"Fire fighting", "Onboard assessment", "On-board assessment details",
                        R.id.text_proficiency_path_top, "\\Safety\\Emergency\\Fire\\Fire fighting\\",
                        R.id.toggle_ready_assess, "Ready to be assessed"},
                {"Fire fighting", "CES test", "CES details", R.id.text_test_type, "Safety"},
                {"Fire fighting", "CST", "CST details", R.id.text_activity_type, "CST",
                        R.id.text_activity_type_name, "Fire fighting simulator"},
                {"Mooring operations", "Self assessment", "Self-assessment details",
                        R.id.text_proficiency_path_top, "\\Deck\\Seamanship\\Mooring\\Mooring operations\\",
                        R.id.btn_assess_proficiency, "Assess"},
                {"Mooring operations", "Performance evaluation", "Performance evaluation details",
                        R.id.text_performance_evaluation, "Deck officer evaluation form"},
                {"Mooring operations", "Service record", "Service records", R.id.text_installation_type,
                        "Container vessel", R.id.text_rank, "Second Officer", R.id.text_min_month, "12",
                        R.id.text_engine, "Diesel", R.id.text_min_gt, "3000", R.id.text_kw_engine, "3000"},
                {"Garbage management", null, "Company notice details", R.id.text_company_notice_name,
                        "Revised garbage management plan", R.id.btn_view_company_notice, "View notice"},
                {"Basic safety training", "Certificate", "Certificate details", R.id.text_certificate,
                        "Basic safety training certificate", R.id.text_country, "Norway", R.id.text_flag_state, "Norway"},
                {"Basic safety training", "Course", "Course details", R.id.text_course_name, "STCW basic safety course"},
                {"Basic safety training", "Education", "Education details", R.id.text_course_name,
                        "Maritime college, deck officer class"},
        };
        Activity main = openScheduleTab();
        // Both start as null, so the first step never matches and always opens a screen before
        // details is used.
        ProficiencyDetailsActivity details = null;
        String opened = null;
        for (Object[] step : walk) {
            String schedule = (String) step[0];
            // On a repeat of the schedule, back leaves the previous details for the activity list,
            // rather than opening the schedule a second time.
            if (schedule.equals(opened)) {
                details.onBackPressed();
            } else {
                details = openSchedule(main, schedule);
                opened = schedule;
            }
            // A null activity means the details come up by themselves, so the test only waits for
            // them.
            if (step[1] != null) {
                pickActivity(details, (String) step[1]);
            } else {
                awaitDetails(details);
            }
            // The activity name prefixes every message; it reads "null: " for a schedule with no
            // activity list.
            String what = step[1] + ": ";
            assertEquals(what, step[2], title(details));
            assertEquals(what, schedule, text(details, R.id.text_title));
            List<Integer> expected = new ArrayList<>();
            // i walks the pairs. The CST step has 7 entries, so i takes 3 and 5, checking
            // text_activity_type and then text_activity_type_name.
            for (int i = 3; i < step.length; i += 2) {
                expected.add((Integer) step[i]);
                assertEquals(what, step[i + 1], text(details, (Integer) step[i]));
            }
            // A row must be shown exactly when its step lists it. text_deadline and
            // text_start_date appear in no step, so every type here must hide them. The id's
            // resource name in the message shows which row failed.
            for (int id : TYPE_ROWS) {
                assertEquals(what + details.getResources().getResourceEntryName(id), expected.contains(id), shown(details, id));
            }
        }
    }

    @Test
    public void theReadySwitchAsksFirstThenMarksTheAssessmentReadyAndTheListShowsIt() {
        Activity main = openScheduleTab();
        ProficiencyDetailsActivity fire = openSchedule(main, "Fire fighting");
        pickActivity(fire, "Onboard assessment");
        Switch ready = fire.findViewById(R.id.toggle_ready_assess);
        // The switch starts off for this assessment.
        assertFalse(ready.isChecked());

        ready.performClick();
        MaterialDialog ask = latestDialog();
        assertEquals(fire.getString(R.string.dialog_ready_to_assess_on), dialogText(ask));
        // Answering no must leave the switch off.
        answer(ask, DialogAction.NEGATIVE);
        assertFalse(ready.isChecked());
        // Only the one dialog was shown, so cancelling did not open another.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        ready.performClick();
        answer(latestDialog(), DialogAction.POSITIVE);
        // Confirming sends the change and closes the screen.
        waitUntil(fire::isFinishing);
        returnResult(main, fire);
        // The tab's list shows the mark at full alpha once the result is handed back.
        waitUntil(() -> row(main, R.id.text_desc, "Fire fighting")
                .findViewById(R.id.check_ready_to_be_assessed).getAlpha() == 1f);

        // A server that fails the change: the screen leaves its progress and shows the error.
        server().failCall("Execute/MobAppPersSetOboAsReadyToBeAssessed");
        ProficiencyDetailsActivity again = openSchedule(main, "Fire fighting");
        pickActivity(again, "Onboard assessment");
        again.findViewById(R.id.toggle_ready_assess).performClick();
        answer(latestDialog(), DialogAction.POSITIVE);
        // The error view must appear, and the screen stays open instead of finishing.
        waitUntil(() -> shown(again, R.id.error_view));
        assertFalse(again.isFinishing());
    }

    @Test
    public void thePresenterFetchesACbtByItsEndpointAndShowsAnUnknownTypeEmpty() {
        Activity main = openScheduleTab();
        ProficiencyDetailsActivity basic = openSchedule(main, "Basic safety training");
        waitUntil(() -> row(basic, R.id.text_desc, "Course") != null);

        // The model with type id 0 carries only its id, and the fragment brings up the e-learning
        // details for it.
        show(basic, activity("A-2007", 0), "A-2007");
        awaitDetails(basic);
        assertEquals("E-learning details", title(basic));
        assertEquals("Basic safety training", text(basic, R.id.text_title));
        assertTrue(shown(basic, R.id.elearning_imageview));

        show(basic, activity("A-2010", 42), "A-2010");
        // A settle is enough here: the empty state must be shown without waiting on anything.
        settle();
        // With type id 42 the title stays at "E-learning details", but the empty view replaces the
        // content.
        assertEquals("E-learning details", title(basic));
        assertTrue(shown(basic, R.id.empty_view));
        assertFalse(shown(basic, R.id.layout_content));
    }

    /**
     * Only the id, the type id and a display name are set; every other field keeps its default.
     */
    private static com.pellerio.crew.data.model.Activity activity(String id, int typeId) {
        com.pellerio.crew.data.model.Activity activity = new com.pellerio.crew.data.model.Activity();
        activity.setActivityId(id);
        activity.setActivityTypeId(typeId);
        activity.setActivityTypeDisplayName("Any");
        return activity;
    }

    /**
     * commitNow attaches the new fragment before the call returns, in place of whatever filled the
     * content view.
     */
    private static void show(ProficiencyDetailsActivity host, com.pellerio.crew.data.model.Activity activity, String id) {
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                ProficiencyDetailsFragment.newInstance(activity, id, "S-1005", false)).commitNow();
    }
}
