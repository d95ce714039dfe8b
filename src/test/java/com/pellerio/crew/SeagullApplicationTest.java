/*
 * Walks the app through its screens. It logs in as anna, opens the schedule tab and picks a
 * schedule row, then that schedule's computer based training row. It then checks the e-learning
 * details screen for the module's number, name, category and required mark. Each new screen is
 * built from the intent the previous one started, and its list is given time to load before a row
 * is clicked.
 */
package com.pellerio.crew;

import android.app.Activity;

import com.pellerio.crew.ui.elearning_details.ElearningDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.pellerio.crew.AppTestSupport.followStartedActivity;
import static com.pellerio.crew.AppTestSupport.logInAsAnna;
import static com.pellerio.crew.AppTestSupport.shown;
import static com.pellerio.crew.AppTestSupport.tab;
import static com.pellerio.crew.AppTestSupport.text;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.clickRow;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class SeagullApplicationTest {

    @Test
    public void aComputerBasedTrainingOfTheScheduleOpensItsModulesDetails() {
        Activity main = logInAsAnna();
        tab(main, R.id.tab_schedule);
        // The schedule list arrives asynchronously from the test server, so the row is clicked
        // only once its text is on screen.
        waitUntil(() -> texts(main.findViewById(R.id.content_view)).contains("Basic safety training"));
        clickRow(main, "Basic safety training");

        // The click only starts an intent; followStartedActivity creates and resumes the activity
        // it names.
        Activity activities = followStartedActivity();
        waitUntil(() -> texts(activities.findViewById(R.id.content_view)).contains("Computer based training"));
        clickRow(activities, "Computer based training");

        ElearningDetailsActivity details = followStartedActivity();
        // These values come from the test server's data for module M-3001's entry behind this row.
        assertEquals("No. 1101", text(details, R.id.elearning_details_number_text));
        assertEquals("Basic fire fighting", text(details, R.id.elearning_details_name_text));
        assertEquals("Safety", text(details, R.id.elearning_details_category_text));
        assertTrue(shown(details, R.id.elearning_details_required_text));
    }
}
