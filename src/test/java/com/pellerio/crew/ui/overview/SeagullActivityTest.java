/*
 * Tests SeagullActivity, the main screen, after a login through the login screen. They cover the
 * overview's content and its links, and the tab set built at the next start from the flags the
 * daily status stored. They also cover logout with a reason for users who must change their
 * password or are inactive, offline reminders at 20 and 30 days with the tabs turned off, and the
 * unread count with its launcher badge. Most tests log in, then restart the app with openApp so it
 * reads what was stored.
 */
package com.pellerio.crew.ui.overview;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pellerio.crew.R;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.ui.Notifications.list.NotificationsFragment;
import com.pellerio.crew.ui.about.AboutActivity;
import com.pellerio.crew.ui.elearning.list.ElearningListFragment;
import com.pellerio.crew.ui.games.GameListFragment;
import com.pellerio.crew.ui.login.LoginActivity;
import com.pellerio.crew.ui.requirements.RequirementsFragment;
import com.pellerio.crew.ui.schedule.ScheduleFragment;
import com.pellerio.crew.ui.settings.SettingsActivity;
import com.roughike.bottombar.BottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import webapi.WebApiServer;

import static android.os.Looper.getMainLooper;
import static com.pellerio.crew.AppTestSupport.app;
import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.AppTestSupport.setOnline;
import static com.pellerio.crew.AppTestSupport.settle;
import static com.pellerio.crew.AppTestSupport.shown;
import static com.pellerio.crew.AppTestSupport.tab;
import static com.pellerio.crew.AppTestSupport.text;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static com.pellerio.crew.ui.overview.MainScreenTestSupport.bottomBar;
import static com.pellerio.crew.ui.overview.MainScreenTestSupport.defaultPrefs;
import static com.pellerio.crew.ui.overview.MainScreenTestSupport.lastCountCheckLongAgo;
import static com.pellerio.crew.ui.overview.MainScreenTestSupport.logInAs;
import static com.pellerio.crew.ui.overview.MainScreenTestSupport.nextStarted;
import static com.pellerio.crew.ui.overview.MainScreenTestSupport.openApp;
import static com.pellerio.crew.ui.overview.MainScreenTestSupport.standardPrefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeagullActivityTest {

    /**
     * The fragment currently in the container, that is, the section on screen.
     */
    private static Fragment shownFragment(SeagullActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void theOverviewShowsTheUserAndOpensRequirementsSettingsAndAbout() {
        SeagullActivity main = logInAs("anna", "anna-pass");
        // The ring animates to its value (and the tap handler is set 10 ms after a new overview).
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("Anna Larsen", text(main, R.id.name_view));
        assertEquals("Container vessel", text(main, R.id.desc_view));
        assertEquals("Chief Officer", text(main, R.id.type_view));
        // 18 of anna's 25 requirements are completed.
        assertEquals("72", text(main, R.id.percent_view_text));

        // One tap at a time: the icons ignore a second tap until the looper has run.
        main.findViewById(R.id.settings_view).performClick();
        settle();
        // Skips any other started intents until one opens SettingsActivity.
        assertNotNull(nextStarted(SettingsActivity.class));
        main.findViewById(R.id.about_view).performClick();
        settle();
        assertNotNull(nextStarted(AboutActivity.class));

        // Tapping the progress ring works only because the 2 s idle above let its handler be set.
        main.findViewById(R.id.progress_bar).performClick();
        settle();
        assertTrue(shownFragment(main) instanceof RequirementsFragment);
    }

    @Test
    public void theTabsSwitchBetweenTheSectionsTheDailyStatusEnables() {
        logInAs("anna", "anna-pass");
        // anna's daily status turns on all four modules; the default false would fail if a flag
        // were not stored.
        assertTrue(defaultPrefs().getBoolean("GameModuleEnabled", false));
        assertTrue(defaultPrefs().getBoolean("CompetenceManagerEnabled", false));
        assertTrue(defaultPrefs().getBoolean("ReadyToBeAssessedEnabled", false));
        assertTrue(defaultPrefs().getBoolean("OfflineElearningEnabled", false));
        assertEquals(5, defaultPrefs().getInt("MaxElearningDownloads", 0));

        // The next start builds the tab set from the stored flags.
        SeagullActivity main = openApp();
        BottomBar bar = bottomBar(main);
        // With all modules on, the bar has five tabs.
        assertEquals(5, bar.getTabCount());
        assertTrue(shownFragment(main) instanceof OverviewFragment);

        // The two arrays pair up by index. Ending on the overview tab checks that switching back
        // to it works as well.
        int[] tabs = {R.id.tab_schedule, R.id.tab_elearning, R.id.tab_notifications, R.id.tab_game, R.id.tab_overview};
        Class<?>[] screens = {ScheduleFragment.class, ElearningListFragment.class, NotificationsFragment.class,
                GameListFragment.class, OverviewFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tab(main, tabs[i]);
            // The simple name in the message shows which section failed.
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(shownFragment(main)));
        }
    }

    @Test
    public void withoutGamesAndRequirementsTheSmallerTabSetShowsWithoutTheScheduleTab() {
        logInAs("bob", "bob-pass");
        // The defaults are true here, so each assertion proves that a false was stored.
        assertFalse(defaultPrefs().getBoolean("GameModuleEnabled", true));
        assertFalse(defaultPrefs().getBoolean("CompetenceManagerEnabled", true));
        assertFalse(defaultPrefs().getBoolean("ReadyToBeAssessedEnabled", true));
        assertFalse(defaultPrefs().getBoolean("OfflineElearningEnabled", true));

        SeagullActivity main = openApp();
        BottomBar bar = bottomBar(main);
        // Four tabs and no game tab. The schedule tab exists at position 3 but is hidden, and the
        // progress layout is invisible.
        assertEquals(4, bar.getTabCount());
        assertNull(bar.getTabWithId(R.id.tab_game));
        assertEquals(R.id.tab_schedule, bar.getTabAtPosition(3).getId());
        assertEquals(View.GONE, bar.getTabAtPosition(3).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.progress_layout).getVisibility());
    }

    @Test
    public void aUserWhoMustChangeThePasswordIsLoggedOutWithTheReason() {
        logInAs("carl", "carl-pass");

        Intent toLogin = nextStarted(LoginActivity.class);
        // The "error" extra names the reason, and the login screen uses it to choose its dialog.
        assertEquals("passwordchange", toLogin.getStringExtra("error"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        settle();
        // For "passwordchange" the login screen shows the dialog tagged "Password".
        DialogFragment reason = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("Password");
        assertTrue(reason instanceof LoginActivity.PasswordDialogFragment);
        assertTrue(reason.getDialog().isShowing());
        // The stored credentials are gone: the next start asks for a login.
        assertTrue(openApp() instanceof LoginActivity);
    }

    @Test
    public void aUserTheServerMarksInactiveIsLoggedOutWithTheReason() throws Exception {
        // The same address, now served from data with an inactive user.
        int port = server().getPort();
        // Stopped and restarted on the same port, so the app's stored address reaches the server
        // with the inactive-user data.
        server().stop();
        WebApiServer inactive = WebApiServer.start(port, "src/test/resources/com/pellerio/crew/ui/overview/inactive-user.json");
        // The finally block stops the inactive server even when an assertion fails.
        try {
            logInAs("dan", "dan-pass");
            // logInAs waits only for the key to exist; this checks that its value is false.
            assertFalse(defaultPrefs().getBoolean("IsUserActive", true));
            Intent toLogin = nextStarted(LoginActivity.class);
            assertEquals("usernotactive", toLogin.getStringExtra("error"));
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
            settle();
            // For "usernotactive" the dialog is tagged "Error".
            DialogFragment reason = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("Error");
            assertTrue(reason.getDialog().isShowing());
            assertTrue(openApp() instanceof LoginActivity);
        } finally {
            inactive.stop();
        }
    }

    /** Opens the app offline with the last online date the given time ago. */
    private static SeagullActivity openOfflineSince(long millisAgo) {
        // commit writes at once, so the date is stored before openApp reads it.
        standardPrefs().edit().putLong(ApplicationPreferences.KEY_LAST_ONLINE_DATE,
                System.currentTimeMillis() - millisAgo).commit();
        // Cleared so that reminder() finds a dialog only if this start showed one.
        ShadowAlertDialog.reset();
        return openApp();
    }

    private static String reminder() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /**
     * True when every tab from position 1 on matches the given state and the first tab is enabled,
     * whatever that state is.
     */
    private static boolean tabsEnabled(SeagullActivity main, boolean enabled) {
        BottomBar bar = bottomBar(main);
        for (int i = 1; i < bar.getTabCount(); i++) {
            if (bar.getTabAtPosition(i).isEnabled() != enabled) {
                return false;
            }
        }
        return bar.getTabAtPosition(0).isEnabled();
    }

    @Test
    public void offlineForTwentyDaysRemindsAndAfterThirtyOnlyTheOverviewTabStaysEnabled() {
        SeagullActivity first = logInAs("anna", "anna-pass");
        // Going offline shows the sync view; the server is stopped as well, so no answer can stamp
        // a new online date.
        setOnline(false);
        assertTrue(shown(first, R.id.sync_view));
        // Offline, no server answers (nothing stamps a new online date).
        server().stop();
        settle();
        long day = TimeUnit.DAYS.toMillis(1);
        long minutes = TimeUnit.MINUTES.toMillis(10);

        // Ten minutes short of 20 days: no reminder, and every tab stays enabled.
        SeagullActivity main = openOfflineSince(20 * day - minutes);
        assertNull(reminder());
        assertTrue(tabsEnabled(main, true));

        // At exactly 20 days the first reminder shows, but the tabs stay enabled.
        main = openOfflineSince(20 * day);
        assertEquals(main.getString(R.string.offline_reminder_1), reminder());
        assertTrue(tabsEnabled(main, true));

        // At 30 days the second reminder shows. All five tabs are still there, but only the first
        // stays enabled.
        main = openOfflineSince(30 * day);
        assertEquals(main.getString(R.string.offline_reminder_2), reminder());
        assertEquals(5, bottomBar(main).getTabCount());
        assertTrue(tabsEnabled(main, false));

        // Back online, every tab is enabled again, the fifth too.
        setOnline(true);
        assertTrue(tabsEnabled(main, true));
    }

    /** Makes the launcher resolvable with a receiver for its badge, and returns the badge last sent. */
    private static int launcherBadge() {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "launcher";
        launcher.activityInfo.name = "launcher.Home";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        // -1 when no broadcast carried a count; otherwise the last one sent, since the loop keeps
        // overwriting.
        int badge = -1;
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            if (sent.hasExtra("badge_count")) {
                badge = sent.getIntExtra("badge_count", -1);
            }
        }
        return badge;
    }

    @Test
    public void theUnreadCountIsFetchedOffTheUiThreadAndTheBadgeFollowsItToZero() {
        SeagullActivity main = logInAs("anna", "anna-pass");
        // The first call only registers the launcher; its return value is ignored.
        launcherBadge();
        // The change returns before the count is in: the request does not hold up the UI thread.
        lastCountCheckLongAgo();
        // Read right after the write: the count is still 0 because the fetch has not finished.
        assertEquals(0, main.applicationPreferences.getNotificationCount());
        waitUntil(() -> main.applicationPreferences.getNotificationCount() == 1);
        assertEquals(1, launcherBadge());

        // anna confirms her unread notice: at the next check the badge is cleared.
        main.appRepository.confirmCompanyNotice("CN-2001").subscribe();
        settle();
        // Another write 31 s back counts as a new change, so it starts a second fetch.
        lastCountCheckLongAgo();
        waitUntil(() -> main.applicationPreferences.getNotificationCount() == 0);
        assertEquals(0, launcherBadge());
    }
}
