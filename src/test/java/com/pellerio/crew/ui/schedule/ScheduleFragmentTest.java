/*
 * Two Robolectric tests of the schedule list. The first opens the tab against the test server and
 * checks each row's type, deadline wording and colour, path and ready mark. It then changes the
 * server's data through a separate HTTP session, pulls the list to refresh it and waits for the
 * change. Finally it stops the server and re-enters the tab, so the rows can only come from what
 * was stored. The second test binds one Schedule per deadline case through a fresh holder and
 * through a reused holder, and compares the deadline text and colour.
 */
package com.pellerio.crew.ui.schedule;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellerio.crew.R;
import com.pellerio.crew.data.model.Schedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.AppTestSupport.tab;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.goOffline;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.openScheduleTab;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.pullToRefresh;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.row;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

    @Test
    public void theTabShowsTheSchedulesAPullRefreshesThemAndOfflineTheStoredOnesShow() throws IOException {
        Activity main = openScheduleTab();

        View itr = row(main, R.id.text_desc, "Bridge resource management");
        assertEquals("ITR", text(itr, R.id.text_type));
        // The expected count is worked out from today, so the test holds on any run date. For
        // example, a run ten days before the deadline expects "10 days left".
        assertEquals(daysFromToday("2030-06-30") + " days left", text(itr, R.id.text_date));
        // Each doubled backslash in the literal is one backslash on screen.
        assertEquals("\\Deck\\...\\Bridge resource management\\", text(itr, R.id.text_assessment_path));
        View overdue = row(main, R.id.text_desc, "Mooring operations");
        // The deadline is in the past, so daysFromToday is negative and is negated. A date five
        // days back gives -5, and the row must then read "5 days overdue".
        assertEquals(-daysFromToday("2024-11-30") + " days overdue", text(overdue, R.id.text_date));
        assertEquals(ContextCompat.getColor(main, R.color.seagull_colorRedText),
                ((TextView) overdue.findViewById(R.id.text_date)).getCurrentTextColor());
        // The ready mark is checked through its alpha: 0 on this row, 0.4 on Fire fighting before
        // it is marked, and 1 once it is marked.
        assertEquals(0f, readyMark(main, "Bridge resource management"), 0);
        assertEquals(0.4f, readyMark(main, "Fire fighting"), 0);

        // The on-board assessment is marked ready elsewhere; pulling the list down shows it.
        markReadyElsewhere("A-2001");
        // The swipe layout gets a drag of touch events, as a finger would give it, and not a
        // direct refresh call.
        pullToRefresh(main.findViewById(R.id.swipe_to_refresh_view));
        // The list only shows the mark after the refresh has fetched it again, so the test waits
        // for the alpha to reach 1.
        waitUntil(() -> readyMark(main, "Fire fighting") == 1f);

        // The server stops here, so any row that shows from now on comes from local storage.
        goOffline();
        // Leaving the schedule tab and coming back makes it show its list again while offline.
        tab(main, R.id.tab_notifications);
        tab(main, R.id.tab_schedule);
        waitUntil(() -> row(main, R.id.text_desc, "Fire fighting") != null);
        // The stored rows carry the refreshed mark, not the mark from the first load.
        assertEquals(1f, readyMark(main, "Fire fighting"), 0);
        assertNotNull(row(main, R.id.text_desc, "Basic safety training"));
    }

    @Test
    public void theDeadlineTextCountsWholeDaysLeftOrOverdueTodayOrNoExpiration() {
        // A plain application context has no app theme, so one is wrapped around it before views
        // are inflated and colours are read.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        int grey = ContextCompat.getColor(context, R.color.seagull_colorGrayText);
        int red = ContextCompat.getColor(context, R.color.seagull_colorRedText);
        LocalDate today = LocalDate.now();
        // Each case holds a deadline (or null), the expected text, and the expected colour, where
        // null means the colour is not checked. The edges are at 3999 days: 3999 either way is
        // still counted, 4000 either way reads "No expiration", and a null deadline gives empty
        // text.
        Object[][] cases = {
                {today.plusDays(1), "1 day left", grey},
                {today.plusDays(3999), "3999 days left", grey},
                {today.minusDays(1), "1 day overdue", red},
                {today.minusDays(2), "2 days overdue", red},
                {today, "Today", null},
                {today.plusDays(4000), "No expiration", grey},
                {today.minusDays(4000), "No expiration", grey},
                {null, "", null},
        };
        // A recycled row shows each case as a fresh one does.
        ScheduleAdapter.ViewHolder recycled = new ScheduleAdapter().onCreateViewHolder(new FrameLayout(context), 0);
        // The recycled holder is bound with every case in turn, so state left by the previous
        // case, such as red from an overdue date, would make it differ from the fresh holder.
        for (Object[] c : cases) {
            Schedule schedule = new Schedule();
            schedule.setActivityType("Course");
            schedule.setProficiencyName("Any");
            // LocalDate.toString gives the ISO yyyy-MM-dd form that the holder receives as the
            // deadline.
            schedule.setDeadline(c[0] == null ? null : c[0].toString());
            ScheduleAdapter adapter = new ScheduleAdapter();
            ScheduleAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            holder.bind(schedule);
            recycled.bind(schedule);
            // The date, or "null", is the assert message, so a failure names its case.
            assertEquals(String.valueOf(c[0]), c[1], holder.textDate.getText().toString());
            assertEquals(String.valueOf(c[0]), c[1], recycled.textDate.getText().toString());
            // The "Today" case and the null case are only checked for their text.
            if (c[2] != null) {
                assertEquals(String.valueOf(c[0]), c[2], holder.textDate.getCurrentTextColor());
                assertEquals(String.valueOf(c[0]), c[2], recycled.textDate.getCurrentTextColor());
            }
        }
    }

    /**
     * Counts the whole days from today to an ISO date. The result is positive for future dates,
     * zero for today, and negative for past dates.
     */
    private static long daysFromToday(String date) {
        return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date));
    }

    /**
     * The row for the proficiency must be shown. Its ready mark's alpha is the value returned.
     */
    private static float readyMark(Activity main, String proficiency) {
        return row(main, R.id.text_desc, proficiency).findViewById(R.id.check_ready_to_be_assessed).getAlpha();
    }

    /** Anna's other session (another device) marks the on-board assessment ready. */
    private static void markReadyElsewhere(String onboardAssessmentId) throws IOException {
        // A second client outside the app. Its cookie jar keeps every cookie it receives, so the
        // session cookie set at login goes with the following call.
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            // The list only grows, and it is returned for any URL, whatever the host or path.
            final List<Cookie> kept = new ArrayList<>();

            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                kept.addAll(cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return kept;
            }
        }).build();
        // Logs in through a form post. The response is closed at once because only the cookies it
        // sets are needed.
        client.newCall(new Request.Builder().url(server().apiBase() + "login").post(new FormBody.Builder()
                .add("Company", "seagulldemo").add("User", "anna").add("Password", "anna-pass").build())
                .build()).execute().close();
        // The id and the ready flag travel in the query string. The try-with-resources block
        // closes the response after its body is read.
        try (Response response = client.newCall(new Request.Builder().url(server().apiBase()
                + "Execute/MobAppPersSetOboAsReadyToBeAssessed?OnboardAssessmentId=" + onboardAssessmentId
                + "&ReadyToBeAssessed=true").build()).execute()) {
            // The call counts as done only when the body contains SUCCESS.
            assertTrue(response.body().string().contains("SUCCESS"));
        }
    }
}
