/*
 * Robolectric tests of the notification count on the main screen's icon and of the notifications
 * tab. The first test opens a company notice from the list and confirms it on its details screen.
 * It then hands that screen's result back to the main activity and checks the count twice: first
 * in the stored overview, then on the icon after another count check. The second test checks that
 * a planned-maintenance preference adds one to the count and that a stopped server leaves the icon
 * at zero.
 */
package com.pellerio.crew.ui.Notifications.list;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellerio.crew.R;
import com.pellerio.crew.data.model.Overview;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.ui.notice.details.CompanyNoticeDetailsActivity;
import com.pellerio.crew.ui.overview.SeagullActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.AppTestSupport.settle;
import static com.pellerio.crew.AppTestSupport.tab;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static com.pellerio.crew.ui.overview.MainScreenTestSupport.defaultPrefs;
import static com.pellerio.crew.ui.overview.MainScreenTestSupport.lastCountCheckLongAgo;
import static com.pellerio.crew.ui.overview.MainScreenTestSupport.logInAs;
import static com.pellerio.crew.ui.overview.MainScreenTestSupport.nextStarted;
import static com.pellerio.crew.ui.overview.MainScreenTestSupport.notificationIcon;
import static com.pellerio.crew.ui.overview.MainScreenTestSupport.openApp;
import static com.pellerio.crew.ui.overview.MainScreenTestSupport.standardPrefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {

    /**
     * Parses the overview JSON kept in the standard preferences under KEY_OVERVIEW with Gson and
     * returns the number of its first notification entry, so it expects an overview with at least
     * one notification to have been stored.
     */
    private static int overviewNotificationNumber() {
        String overview = standardPrefs().getString(ApplicationPreferences.KEY_OVERVIEW, "");
        return new Gson().fromJson(overview, Overview.class)
                .getNotifications().get(0).getNumber();
    }

    @Test
    public void theListOpensACompanyNoticeAndItsConfirmationLowersTheCount() {
        logInAs("anna", "anna-pass");
        // Marks the last count check as long past, so the screen opened next asks the server for a
        // count instead of keeping an earlier one.
        lastCountCheckLongAgo();
        SeagullActivity main = openApp();
        // anna has one notice unread, one read and one confirmed: the count is 1, on red.
        assertEquals("1/#C3292D", notificationIcon(main));

        // The list fills asynchronously after the tab switch, so the test polls until the adapter
        // holds anna's three notices.
        tab(main, R.id.tab_notifications);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.content_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Running the main looper for 100 ms lets the RecyclerView lay out its rows; without it
        // the view holder for position 0 may not exist yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Revised garbage management plan",
                ((TextView) first.itemView.findViewById(R.id.text_notification_subject)).getText().toString());

        first.itemView.performClick();
        // The click must have started the details screen with the notice's id in the NOTICE_ID
        // extra.
        Intent details = nextStarted(CompanyNoticeDetailsActivity.class);
        assertEquals("CN-2001", details.getStringExtra("NOTICE_ID"));

        // Robolectric only records the started intent, so the test builds the details screen from
        // that same intent and runs it through setup itself.
        ActivityController<CompanyNoticeDetailsActivity> notice =
                Robolectric.buildActivity(CompanyNoticeDetailsActivity.class, details).setup();
        CompoundButton checkbox = (CompoundButton) notice.get().findViewById(R.id.confirm_checkbox);
        // Waits until the screen enables the checkbox, since ticking it earlier would not count as
        // a confirmation.
        waitUntil(checkbox::isEnabled);
        checkbox.setChecked(true);
        notice.get().findViewById(R.id.confirm_button).performClick();
        waitUntil(() -> notice.get().isFinishing());

        // Delivers the finished screen's result code and intent to the main activity as the answer
        // to the details intent, the way Android would.
        shadowOf(main).receiveResult(details, shadowOf(notice.get()).getResultCode(), shadowOf(notice.get()).getResultIntent());
        settle();
        // Right after the result, the stored overview already holds 0 while the icon keeps its
        // earlier value until the next check.
        assertEquals(0, overviewNotificationNumber());
        // At the next check the icon follows the server's count.
        lastCountCheckLongAgo();
        settle();
        assertEquals("0/#000000", notificationIcon(main));
    }

    @Test
    public void plannedMaintenanceAddsOneAndAFailedCountRequestShowsZero() {
        logInAs("anna", "anna-pass");
        // The key is spelled as the app reads it; with it set, anna's one unread notice shows as
        // 2.
        defaultPrefs().edit().putString("maintentancePlanned", "true").commit();
        lastCountCheckLongAgo();
        assertEquals("2/#C3292D", notificationIcon(openApp()));

        // With the server stopped, the count request fails, yet the app must still open
        // (assertNotNull) and show 0 instead of the earlier 2.
        server().stop();
        lastCountCheckLongAgo();
        SeagullActivity main = openApp();
        assertNotNull(main);
        assertEquals("0/#000000", notificationIcon(main));
    }
}
