/*
 * Robolectric tests of the downloaded content screen, which lists modules with their size or
 * download state and the free disk space. SystemDownloadManagerShadow stands in for the system
 * DownloadManager, and the screen is 1500dp high so each list row gets laid out. The first test
 * completes one of two downloads, then deletes the finished module's files and cancels the other
 * download. The second test limits downloads to one and points the location at a missing card;
 * cancelling then starts the queued download, a failure shows, and the periodic refresh stops once
 * the screen is destroyed.
 */
package com.pellerio.crew.ui.downloadedcontent;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pellerio.crew.R;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.ui.elearning.SystemDownloadManagerShadow;

import com.pushtorefresh.storio.sqlite.queries.RawQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.pellerio.crew.AppTestSupport.app;
import static com.pellerio.crew.AppTestSupport.text;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.completeDownload;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.download;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.downloadIds;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.downloads;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.fetch;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.openDownloadedContent;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.openElearningTab;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.texts;
import static com.pellerio.crew.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp", shadows = SystemDownloadManagerShadow.class)
public class DownloadedContentActivityTest {

    @Test
    public void showsSizesAndDiskSpaceAndRemovesAModuleOrCancelsItsDownload() throws IOException {
        Activity main = openElearningTab();
        download(main, "No. 1101");
        download(main, "No. 1102");
        List<Long> ids = downloadIds();
        completeDownload(ids.get(0));
        // Completing the first download leaves module M-3001 as a directory in the app's external
        // downloads folder.
        File module = new File(app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Modules/M-3001");
        assertTrue(module.isDirectory());

        DownloadedContentActivity downloaded = openDownloadedContent(main);
        ListView list = downloaded.findViewById(R.id.listView);
        // The finished row shows the byte length of the zip the server serves followed by " B", so
        // the test fetches that zip to know the figure.
        int size = fetch(server().apiBase() + "Modules/M-3001.zip").length;
        // texts walks the rows top to bottom, giving each module's title and then its size or
        // state.
        assertEquals(Arrays.asList("Basic fire fighting", size + " B", "Personal survival techniques", "Downloading…"), texts(list));
        // The footer depends on the machine's disk, so only its form is checked.
        assertTrue(text(downloaded, R.id.downloaded_size_footer_text).matches("[0-9.]+ [kMGT]?B free of [0-9.]+ [kMGT]?B total diskspace"));

        // The first tap deletes the finished module's files. After the list refills, the pending
        // download moves up to row 0, so the second tap on row 0 cancels it and its request leaves
        // the download manager.
        answerYes(list.getChildAt(0).findViewById(R.id.downloaded_trash));
        assertFalse(module.exists());
        answerYes(list.getChildAt(0).findViewById(R.id.downloaded_trash));
        assertNull(downloads().getRequest(ids.get(1)));
        assertEquals(Arrays.asList(), texts(list));
    }

    @Test
    public void cancellingStartsTheQueuedDownloadWhichShowsFailedAndTheRefreshEndsWithTheScreen() {
        Activity main = openElearningTab();
        // One download at a time, and the SD card picked in the settings has been taken out.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("MaxElearningDownloads", 1)
                .putInt(DownloadedContentActivity.DOWNLOAD_LOCATION_INT, 1).commit();
        download(main, "No. 1101");
        download(main, "No. 1102");
        ActivityController<DownloadedContentActivity> screen = Robolectric.buildActivity(DownloadedContentActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.listView);
        // Even with the chosen card missing, the footer still reports disk space.
        assertTrue(text(screen.get(), R.id.downloaded_size_footer_text).endsWith(" total diskspace"));
        // With a limit of 1, the second download waits as Queued.
        assertEquals(Arrays.asList("Basic fire fighting", "Downloading…", "Personal survival techniques", "Queued"), texts(list));

        answerYes(list.getChildAt(0).findViewById(R.id.downloaded_trash));
        // Cancelling the running download leaves one row, and the queued download has started.
        assertEquals(Arrays.asList("Personal survival techniques", "Downloading…"), texts(list));

        // After the cancel, the only request left is the started second one. The failure is set
        // both in the download manager and in the app's Downloadedcontent table, and one second of
        // looper time lets the refresh show it.
        shadowOf(downloads().getRequest(downloadIds().get(0))).setStatus(DownloadManager.STATUS_FAILED);
        SeagullApplication.downloadedContentStore(app()).executeSQL()
                .withQuery(RawQuery.builder().query("UPDATE Downloadedcontent SET Error = 1;").build())
                .prepare().executeAsBlocking();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("Personal survival techniques", "Download failed"), texts(list));

        // The adapter is kept so that, after the screen is destroyed and two seconds pass, the
        // test can check that no refresh replaced it.
        ListAdapter shown = list.getAdapter();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(shown, list.getAdapter());
    }

    /** Taps the row's trash button and yes in the dialog it opens; the list refills a second later. */
    private static void answerYes(View trash) {
        trash.performClick();
        // The trash tap opens a confirmation, which is the latest dialog; it is cast to the
        // support AlertDialog to reach its positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One second of main looper time lets the delayed refill of the list run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
