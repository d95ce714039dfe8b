/*
 * Checks that after login a tap on the overview's progress ring opens the proficiency list, and
 * that each proficiency row shows its completed-of-total summary, a percentage, and a bar whose
 * progress equals that percentage.
 */
package com.pellerio.crew.ui.requirements;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.pellerio.crew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.pellerio.crew.AppTestSupport.logInAsAnna;
import static com.pellerio.crew.AppTestSupport.settle;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.row;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequirementsFragmentTest {

    @Test
    public void theOverviewRingOpensTheProficienciesWithTheirCountsAndBars() {
        Activity main = logInAsAnna();
        // the overview lays itself out (and sets the ring's click) just after it is shown
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Row lookups search the shown list, so before this tap they find nothing from the
        // proficiency screen.
        main.findViewById(R.id.progress_bar).performClick();
        settle();
        // The list is taken as loaded once this row, the last of the three expected, can be found.
        waitUntil(() -> row(main, R.id.title_view, "Cargo handling") != null);

        assertNotNull(row(main, R.id.title_view, "Proficiency status"));
        // Each entry holds a name, a summary and a percent. Each percent equals completed over
        // total: 9 of 12 gives 75, 4 of 8 gives 50, and 5 of 5 gives 100.
        String[][] expected = {{"Safety", "9 of 12 completed", "75"}, {"Navigation", "4 of 8 completed", "50"},
                {"Cargo handling", "5 of 5 completed", "100"}};
        // Lets two more seconds of main-looper time pass before any row is read, so the asserts
        // see the rows as they stand after that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (String[] proficiency : expected) {
            View item = row(main, R.id.title_view, proficiency[0]);
            assertEquals(proficiency[1], text(item, R.id.summary_view));
            assertEquals(proficiency[2] + "%", text(item, R.id.percent_view));
            // The same percent string is parsed into the bar's expected raw progress, so "75" must
            // match getProgress() returning 75.
            assertEquals(Integer.parseInt(proficiency[2]), ((ProgressBar) item.findViewById(R.id.progress_bar)).getProgress());
        }
    }
}
