/*
 * Covers how a schedule opens from the tab. Online, Fire fighting lists its activities under a
 * "Select activity type" title. Garbage management and Bridge resource management open straight
 * into their details, and the e-learning details show their dates, the critical-for-rank flag and
 * the image. Offline, with the activities never fetched, Fire fighting shows only the empty view.
 */
package com.pellerio.crew.ui.schedule.details;

import android.app.Activity;

import com.pellerio.crew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pellerio.crew.AppTestSupport.shown;
import static com.pellerio.crew.AppTestSupport.text;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.awaitDetails;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.goOffline;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.openSchedule;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.openScheduleTab;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.row;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProficiencyDetailsActivityTest {

    @Test
    public void aScheduleListsItsActivitiesASingleOneIsChosenByItselfAndAnItrShowsItsDetails() {
        Activity main = openScheduleTab();

        ProficiencyDetailsActivity fire = openSchedule(main, "Fire fighting");
        // Waiting for one activity row is enough; the other rows are then asserted without
        // waiting.
        waitUntil(() -> row(fire, R.id.text_desc, "CST") != null);
        assertNotNull(row(fire, R.id.text_desc, "Onboard assessment"));
        assertNotNull(row(fire, R.id.text_desc, "CES test"));
        assertEquals("Select activity type", title(fire));

        // This schedule opens straight into its notice details, with no list to pick from.
        ProficiencyDetailsActivity notice = openSchedule(main, "Garbage management");
        awaitDetails(notice);
        assertEquals("Company notice details", title(notice));
        assertEquals("Garbage management", text(notice, R.id.text_title));

        ProficiencyDetailsActivity itr = openSchedule(main, "Bridge resource management");
        awaitDetails(itr);
        assertEquals("E-learning details", title(itr));
        assertEquals("Bridge resource management", text(itr, R.id.text_title));
        // The dates appear in their ISO form.
        assertEquals("2030-06-30", text(itr, R.id.text_deadline));
        assertEquals("2025-01-15", text(itr, R.id.text_start_date));
        assertEquals("Yes", text(itr, R.id.text_critical_for_rank));
        assertTrue(shown(itr, R.id.elearning_imageview));
    }

    @Test
    public void offlineAScheduleWhoseActivitiesWereNeverStoredShowsTheEmptyState() {
        Activity main = openScheduleTab();
        // The network goes before this schedule is ever opened, so its activities were never
        // stored.
        goOffline();

        ProficiencyDetailsActivity fire = openSchedule(main, "Fire fighting");
        waitUntil(() -> shown(fire, R.id.empty_view));
    }
}
