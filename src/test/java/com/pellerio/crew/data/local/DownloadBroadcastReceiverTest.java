/*
 * Tests what happens to a module archive once its download finishes. Rows inserted into
 * Downloadedcontent are started by checkDownloadQueue through the shadowed system download
 * manager. completeDownload then delivers a finished download, which the app unzips before
 * starting the next queued row. The first test gives folder paths and versions containing ..
 * segments and checks what appears outside the downloads folder. The second swaps the io scheduler
 * for a TestScheduler, so the unzip can be held back, and checks that a cut-short archive fails
 * only its own row.
 */
package com.pellerio.crew.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Environment;

import com.pellerio.crew.ui.elearning.SystemDownloadManagerShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static com.pellerio.crew.AppTestSupport.app;
import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.completeDownload;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.downloadIds;
import static com.pellerio.crew.ui.elearning.ElearningTestSupport.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemDownloadManagerShadow.class)
public class DownloadBroadcastReceiverTest {

    @Test
    public void archivesAreUnzippedOnlyInsideTheDownloadsFolderAndTheQueueMovesOn() throws IOException {
        // Paths that climb out of the downloads folder would land in its parent, so the asserts
        // look there.
        File downloads = app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // M-A's version climbs out of the folder, and M-B's folder path does.
        queue("M-A", "/Modules/M-A", "../../../version-outside");
        queue("M-B", "/../folder-outside", "1.0");
        app().checkDownloadQueue();

        // Completing the newest download makes the queue start the next row.
        completeDownload(last(downloadIds()));
        assertFalse(new File(downloads.getParentFile(), "version-outside").exists());
        completeDownload(last(downloadIds()));
        // The downloaded file is present at the climbing folder path, but no version folder is
        // unzipped beside it.
        assertTrue(new File(downloads.getParentFile(), "folder-outside/M-3001.zip").isFile());
        assertFalse(new File(downloads.getParentFile(), "folder-outside/1.0").exists());

        // One download was started per queued row, and both rows end completed and no longer
        // downloading.
        assertEquals(2, downloadIds().size());
        try (SQLiteDBOpenHelper db = new SQLiteDBOpenHelper(app())) {
            assertEquals(2, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "Downloadedcontent", "Completed = 1 AND CurrentDownloading = 0"));
        }
    }

    @Test
    public void anArchiveIsHandledOffTheMainThreadAndMarksOnlyItsOwnModuleCompletedOrFailed() throws IOException {
        queue("M_1", "/Modules/M_1", "1.0");
        queue("MX1", "/Modules/MX1", "1.0");
        app().checkDownloadQueue();
        byte[] archive = fetch(server().apiBase() + "Modules/M-3001.zip");

        // Until triggerActions runs, the unzip waits on this scheduler. The row can therefore be
        // seen still downloading in between, which shows the completion handler did not unzip on
        // the calling thread.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        try {
            // A download cut short, which cannot be unzipped.
            completeDownload(last(downloadIds()), Arrays.copyOf(archive, archive.length / 2));
            assertEquals("[M_1]", modules("CurrentDownloading = 1 AND Completed = 0 AND Error = 0"));
            io.triggerActions();
        } finally {
            // RxJavaHooks is static, so the default is restored in finally to keep a failed assert
            // from leaking the hook into later tests.
            RxJavaHooks.setOnIOScheduler(null);
        }
        // M_1 and MX1 differ only where _ would match any one character in a SQL LIKE pattern.
        // Only M_1 failing shows the update touched its own row alone.
        assertEquals("[M_1]", modules("Completed = 0 AND Error = 1 AND CurrentDownloading = 0"));

        assertEquals(2, downloadIds().size());
        completeDownload(last(downloadIds()));
        assertEquals("[MX1]", modules("Completed = 1"));
    }

    /**
     * The result is the ids' toString, such as [M_1], so each assert compares a single string.
     */
    private static String modules(String where) {
        List<String> ids = new ArrayList<>();
        try (SQLiteDBOpenHelper db = new SQLiteDBOpenHelper(app());
             Cursor cursor = db.getReadableDatabase().rawQuery("SELECT ModuleId FROM Downloadedcontent WHERE " + where, null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        }
        return ids.toString();
    }

    /** A queued Downloadedcontent row for the server's archive of M-3001. */
    private static void queue(String moduleId, String folderPath, String version) {
        ContentValues row = new ContentValues();
        row.put("ModuleId", moduleId);
        row.put("DownloadId", 0);
        row.put("Name", moduleId);
        row.put("FolderPath", folderPath);
        row.put("FolderTitle", moduleId);
        row.put("DownloadedPercent", 0);
        row.put("ContentSize", "0");
        row.put("ModuleVersion", version);
        row.put("DownloadUrl", server().apiBase() + "Modules/M-3001.zip");
        row.put("CurrentDownloading", 0);
        row.put("Completed", 0);
        row.put("Error", 0);
        row.put("ErrorMessage", "");
        try (SQLiteDBOpenHelper db = new SQLiteDBOpenHelper(app())) {
            db.getWritableDatabase().insert("Downloadedcontent", null, row);
        }
    }

    /**
     * The highest id is taken as the download started most recently.
     */
    private static long last(List<Long> ids) {
        return Collections.max(ids);
    }
}
