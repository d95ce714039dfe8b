/*
 * Robolectric tests that log in, open the settings screen from the resulting activity and drive
 * its account form, sync, cache, download and sign-out controls against the server replacement
 * returned by server(). Results are checked where the app leaves them: stored credentials and
 * preferences, the seagull.db tables, files under the app's folders, and the server's recorded API
 * calls and push IDs. The user_data_form hiding and showing again is the signal that a save or
 * sync request has ended.
 */
package com.pellerio.crew.ui.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pellerio.crew.R;
import com.pellerio.crew.data.model.UserCredentials;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.ui.downloadedcontent.DownloadedContentActivity;
import com.pellerio.crew.ui.login.LoginActivity;
import com.pellerio.crew.utils.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static com.pellerio.crew.AppTestSupport.app;
import static com.pellerio.crew.AppTestSupport.followStartedActivity;
import static com.pellerio.crew.AppTestSupport.logIn;
import static com.pellerio.crew.AppTestSupport.logInAsAnna;
import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.AppTestSupport.setOnline;
import static com.pellerio.crew.AppTestSupport.settle;
import static com.pellerio.crew.AppTestSupport.shown;
import static com.pellerio.crew.AppTestSupport.text;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static com.pellerio.crew.ui.overview.MainScreenTestSupport.standardPrefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen's jobs, from the app's start against the web API replacement. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Exact dialog text expected when a network action is tried after setOnline(false); the save
     * and sync checks compare dialogMessage() with it.
     */
    private static final String NOT_AVAILABLE = "This action needs an internet connection. Please connect and try again.";

    @Test
    public void accountFormShowsTheStoredAccountAndSavingLogsInAgainWithTheNewOne() {
        // The form opens filled with the credentials that the login stored.
        SettingsActivity settings = openSettings(logInAsAnna());
        EditText company = settings.findViewById(R.id.company_name_view);
        EditText user = settings.findViewById(R.id.email_view);
        EditText password = settings.findViewById(R.id.password_view);
        assertEquals("seagulldemo", company.getText().toString());
        assertEquals("anna", user.getText().toString());
        assertEquals("anna-pass", password.getText().toString());

        user.setText("bob");
        // Saving while offline brings up the no-connection dialog. Going back online before the
        // next save lets the later attempts reach the server.
        setOnline(false);
        shadowOf(settings).clickMenuItem(R.id.action_save);
        assertEquals(NOT_AVAILABLE, dialogMessage());
        setOnline(true);

        // With the company field empty, the form itself refuses the save and the field carries the
        // required-field error string.
        company.setText("");
        shadowOf(settings).clickMenuItem(R.id.action_save);
        assertEquals(settings.getString(R.string.login_screen_error_company_field_required), company.getError());

        // A login the server refuses brings the form back and keeps the stored account.
        company.setText("seagulldemo");
        password.setText("wrong");
        shadowOf(settings).clickMenuItem(R.id.action_save);
        // The refused attempt has ended once user_data_form shows again. The stored user is still
        // anna, although the form now says bob.
        waitUntil(() -> shown(settings, R.id.user_data_form));
        assertEquals("anna", settings.encryptedApplicationPreferences.getUserCredentials().getUser());

        password.setText("bob-pass");
        shadowOf(settings).clickMenuItem(R.id.action_save);
        waitUntil(settings::isFinishing);
        assertTrue(settings.isFinishing());
        UserCredentials stored = settings.encryptedApplicationPreferences.getUserCredentials();
        assertEquals(Arrays.asList("seagulldemo", "bob", "bob-pass"),
                Arrays.asList(stored.getCompany(), stored.getUser(), stored.getPassword()));
        // The overview is refreshed for the new account, so its first name now comes from bob's
        // data on the server replacement.
        assertEquals("Bob", settings.applicationPreferences.getOverview().getFirstname());
    }

    @Test
    public void syncNowStoresTheScheduleItsDetailsAndTheListsForOfflineUse() {
        SettingsActivity settings = openSettings(logInAsAnna());
        setOnline(false);
        settings.findViewById(R.id.sync_button).performClick();
        assertEquals(NOT_AVAILABLE, dialogMessage());
        setOnline(true);

        // Dragging to a quarter of the seek bar's track stores 20 as the sync amount, and the
        // description label shows the same number.
        drag(settings.findViewById(R.id.sync_seekbar), 0.25f);
        assertEquals(20, settings.applicationPreferences.getSyncAmount());
        assertEquals("Number of schedule items kept for offline use: 20", text(settings, R.id.sync_desc_label));

        sync(settings);

        // The chosen amount is sent as MaxSchedulesCount in the schedules request, which ties the
        // seek bar to the API call.
        assertTrue(server().getApiCalls().contains("/Sta40WebApi/Execute/MobAppPersGetTrainingSchedulesList?MaxSchedulesCount=20"));
        // Anna's 5 schedules, the 12 activities of the 4 that are not ITRs, a details row for each
        // activity and for the ITR, 3 proficiencies, 5 e-learnings, 3 notices and their files.
        assertEquals("schedules=5 activities=12 details=13 proficiencies=3 elearnings=7 Notifications=3", storedRows());
        for (String notice : new String[]{"CN-2001", "CN-2002", "CN-2003"}) {
            // length() is 0 both for an empty file and for a missing one, so this checks that each
            // notice was saved with content.
            assertTrue(notice, new File(noticeDir(), notice).length() > 0);
        }
        assertTrue(standardPrefs().contains(ApplicationPreferences.KEY_SYNC_DATE));
        // The label is built from the stored sync date with Common.DATE_FORMAT, so the label and
        // the preference must agree.
        assertEquals("Last synchronised: " + Common.DATE_FORMAT.format(settings.applicationPreferences.getSyncDate()),
                text(settings, R.id.sync_time_label));
    }

    @Test
    public void clearCacheEmptiesTheDownloadsFolderOnlyAfterItsConfirmDialog() throws IOException {
        SettingsActivity settings = openSettings(logInAsAnna());
        File downloads = app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The file sits two folders deep, so the assertion below needs nested folders removed as
        // well as top-level files.
        File module = new File(downloads, "Modules/M-3001/index.html");
        module.getParentFile().mkdirs();
        new FileOutputStream(module).close();

        settings.findViewById(R.id.clearcache_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The click alone only opens the confirm dialog. The file stays until the dialog's
        // positive button is pressed.
        assertTrue(module.exists());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        String[] left = downloads.list();
        // File.list() gives null when the downloads folder itself is gone, so deleting the folder
        // and emptying it both pass.
        assertTrue(left == null || left.length == 0);
    }

    @Test
    public void downloadOptionsAreStoredWhereTheDownloadCodeReadsThemAndShownOnlyWithOfflineElearning() {
        // Mounted external storage makes the SD card option selectable on the first opening.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = logInAsAnna();
        SettingsActivity settings = openSettings(main);
        assertTrue(shown(settings, R.id.downloadedcontent_button));
        settings.findViewById(R.id.location_sdcard).performClick();
        settings.findViewById(R.id.settings_cellulardownload_Toggle).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        // Both choices land in the default SharedPreferences: the SD card as location 1 and the
        // cellular toggle as true. The read defaults of 0 and false make the assertions fail when
        // nothing was written.
        assertEquals(1, prefs.getInt(DownloadedContentActivity.DOWNLOAD_LOCATION_INT, 0));
        assertTrue(prefs.getBoolean("downloadOverCellularEnabled", false));
        settings.finish();

        // Without an SD card the screen still opens, shows the stored choices and disables the SD option.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // This opening clicks settings_view on the same main activity as before, so the screen is
        // rebuilt from stored state.
        settings = openSettings(main);
        assertFalse(settings.findViewById(R.id.location_sdcard).isEnabled());
        assertTrue(((CompoundButton) settings.findViewById(R.id.settings_cellulardownload_Toggle)).isChecked());
        settings.finish();

        // A login attempt with a company name without the word turns offline e-learning off.
        logIn("othercompany", "anna", "anna-pass");
        settings = openSettings(main);
        // All three download controls are hidden once offline e-learning is off.
        assertFalse(shown(settings, R.id.downloadedcontent_button));
        assertFalse(shown(settings, R.id.elearning_download_location_form));
        assertFalse(shown(settings, R.id.cellulardownload_form));
    }

    @Test
    public void signOutUnregistersThePushIdThenLogsOutClearsEverythingAndReturnsToLogin() {
        // Stored as a push service would before the main screen registers it.
        new ApplicationPreferences(standardPrefs()).savePushId("push-anna");
        Activity main = logInAsAnna();
        // The main screen registers the stored push ID with the server. Waiting for that before
        // opening settings ensures there is an ID to unregister.
        waitUntil(() -> server().getPushIds("anna").contains("push-anna"));
        assertEquals(Arrays.asList("push-anna"), server().getPushIds("anna"));
        SettingsActivity settings = openSettings(main);
        // A sync first fills the tables and the notices folder, so the checks below can see them
        // emptied.
        sync(settings);

        settings.findViewById(R.id.sign_out_button).performClick();
        waitUntil(SettingsActivityTest::loginScreenStarted);

        List<String> calls = server().getApiCalls();
        int unregister = calls.indexOf("/Sta40WebApi/Execute/R02200?PlayerId=push-anna");
        // indexOf gives -1 for a call never made, so this needs the unregister call to be present
        // and the logout to come after it. For example, unregister at 7 with logout at 8 passes,
        // while logout at 5 fails.
        assertTrue(unregister >= 0 && calls.indexOf("/Sta40WebApi/Logout") > unregister);
        assertTrue(server().getPushIds("anna").isEmpty());
        // Sign-out empties every table that storedRows counts, deletes the notices folder and
        // removes the stored credentials.
        assertEquals("schedules=0 activities=0 details=0 proficiencies=0 elearnings=0 Notifications=0", storedRows());
        assertFalse(noticeDir().exists());
        assertNull(settings.encryptedApplicationPreferences.getUserCredentials());
        assertTrue(settings.isFinishing());
        assertTrue(followStartedActivity() instanceof LoginActivity);
    }

    @Test
    public void whenTheServerAnswersAnErrorSyncKeepsTheOldSyncTimeAndSignOutKeepsTheUser() {
        SettingsActivity settings = openSettings(logInAsAnna());
        String syncLabel = text(settings, R.id.sync_time_label);
        // A failed e-learning list request is enough to fail the whole sync: no sync date is
        // stored and the label keeps its earlier text.
        server().failCall("Execute/MobAppPersListElearnings");
        sync(settings);
        assertFalse(standardPrefs().contains(ApplicationPreferences.KEY_SYNC_DATE));
        assertEquals(syncLabel, text(settings, R.id.sync_time_label));

        // Nothing local is cleared until the server has logged the user out.
        server().failCall("Logout");
        settings.findViewById(R.id.sign_out_button).performClick();
        settle();
        // The logout request is made, but because it failed, the credentials stay, the screen
        // stays open and no login screen is started.
        assertTrue(server().getApiCalls().contains("/Sta40WebApi/Logout"));
        assertEquals("anna", settings.encryptedApplicationPreferences.getUserCredentials().getUser());
        assertFalse(settings.isFinishing());
        assertFalse(loginScreenStarted());

        // A network failure ends the sync the same way.
        server().stop();
        sync(settings);
        assertFalse(standardPrefs().contains(ApplicationPreferences.KEY_SYNC_DATE));
    }

    // Helpers

    private static boolean loginScreenStarted() {
        // peekNextStartedActivity looks at the next started intent without removing it, so this
        // check does not consume it.
        Intent next = shadowOf(app()).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
    }

    private static SettingsActivity openSettings(Activity main) {
        main.findViewById(R.id.settings_view).performClick();
        settle();
        return followStartedActivity();
    }

    private static void sync(SettingsActivity settings) {
        settings.findViewById(R.id.sync_button).performClick();
        // The form must be hidden right after the click, showing that the sync began. Waiting for
        // it to show again marks the sync's end, whether it succeeded or failed.
        assertFalse(shown(settings, R.id.user_data_form));
        waitUntil(() -> shown(settings, R.id.user_data_form));
    }

    /** A finger put on the seek bar's start, moved to the fraction of its track and lifted. */
    private static void drag(SeekBar bar, float fraction) {
        float y = bar.getHeight() / 2f;
        // x is the given fraction of the track between the paddings. For example, width 400 with
        // 16 padding on each side and 0.25 gives 16 + 0.25 × 368 = 108.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        // The touch goes down at the left padding, where the track starts, then moves to x and
        // lifts there, 50 ms apart, all at the bar's vertical centre.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the standard message view of the latest dialog, then dismisses the dialog so the
        // screen is left without it.
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    private static File noticeDir() {
        return new File(app().getFilesDir(), "CompanyNotices");
    }

    /** Row counts of the tables the sync fills. */
    private static String storedRows() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("seagull.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        StringBuilder rows = new StringBuilder();
        for (String table : new String[]{"schedules", "activities", "details", "proficiencies", "elearnings", "Notifications"}) {
            Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
            c.moveToFirst();
            // A space goes before every entry but the first, giving for example "schedules=5
            // activities=12 ..." to compare as one string.
            rows.append(rows.length() > 0 ? " " : "").append(table).append('=').append(c.getInt(0));
            c.close();
        }
        db.close();
        return rows.toString();
    }
}
