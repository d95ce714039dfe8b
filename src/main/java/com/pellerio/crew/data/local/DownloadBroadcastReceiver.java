/*
 * Handles DownloadManager completion broadcasts. For a successful zip download it waits two
 * seconds on the main thread, then on an I/O thread matches the download id to a module row in
 * Downloadedcontent. With no match, it treats the download as the player archive whose path is
 * kept in default SharedPreferences. It then marks the rows complete and unzips the archive under
 * the app's external downloads directory, marking the row failed if unzipping throws. Finally it
 * calls the application's download-queue check.
 */
package com.pellerio.crew.data.local;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.impl.DefaultStorIOSQLite;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.local.tables.DownloadedcontentTable;
import com.pellerio.crew.data.model.DownloadedContent;
import com.pellerio.crew.data.model.DownloadedContentStorIOSQLiteDeleteResolver;
import com.pellerio.crew.data.model.DownloadedContentStorIOSQLiteGetResolver;
import com.pellerio.crew.data.model.DownloadedContentStorIOSQLitePutResolver;
import com.pellerio.crew.utils.Unzipper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipException;

import rx.Observable;
import rx.schedulers.Schedulers;

public class DownloadBroadcastReceiver extends BroadcastReceiver {

    /**
     * SharedPreferences key for the full path of the player archive, read when no module row
     * matches the download.
     */
    public static final String DOWNLOADED_PLAYER_PATH         ="downloadedPlayerPath";
    /**
     * Key that receives the player version once a player download has been handled.
     */
    public static final String DOWNLOADED_PLAYER_VERSION      ="downloadedPlayerVersion";
    /**
     * Key holding the version of the player archive while its download is pending; its value is
     * copied to DOWNLOADED_PLAYER_VERSION.
     */
    public static final String DOWNLOADED_PLAYER_VERSION_UNCOMPLETE ="downloadedPlayerVersionUncomplete";

    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            DownloadManager.Query query = new DownloadManager.Query();
            // The download id defaults to 0 when the extra is absent; the same default is used for
            // downloadId below.
            query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = manager.query(query);
            int status=0;
            final Long downloadId=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            final String localUri;
            final String mediaType;

            if (cursor.moveToFirst()) {
                if(cursor.getCount()>0) {
                    status=cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    localUri=cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    mediaType=cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));

                    if(status == DownloadManager.STATUS_SUCCESSFUL){
                        String title=cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                        // Only these two media types are unpacked; any other successful download
                        // is only logged.
                        if(mediaType.equals("application/zip")||mediaType.equals("application/x-zip-compressed") )
                        {
                            /*ZIP ACTIONS*/

                            Log.e("ZIP","Detected");

                            // Handler() binds to the looper of the current thread. onReceive runs
                            // on the main thread, so the delay ends there, and the database and
                            // unzip work below is handed to an I/O thread.
                            Handler mHandler = new Handler();
                            // The runnable does no file or database work itself; it only hands
                            // manageDownloadedFile to Schedulers.io() after the two-second delay.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Observable.just(downloadId)
                                            .subscribeOn(Schedulers.io())
                                            .subscribe(id -> manageDownloadedFile(context, id));
                                }
                            }, 2000L);
                        }
                        else
                            Log.e("ZIP",mediaType);

                        Log.e("Download", "Completed!!");
                    }
                }
            }
            // Reached after every branch inside the action check, so the cursor is closed whether
            // or not a row matched.
            cursor.close();
        }
    }

    /**
     * Marks the module row for this download as complete and unzips the archive. This builds its
     * own StorIO instance with only the DownloadedContent mapping, and closes its database at the
     * end.
     */
    private void manageDownloadedFile(Context context, Long downloadId)
    {
        String unZipLocation="";
        String moduleVersion="";
        String version="";
        String localSQL="";
        // Built here rather than injected. Only DownloadedContent is mapped, so only that model
        // can be read or written through this instance.
        SQLiteOpenHelper sqliteOpenHelper = new SQLiteDBOpenHelper(context);
        StorIOSQLite storIOSQLite = DefaultStorIOSQLite.builder()
                .sqliteOpenHelper(sqliteOpenHelper)
                .addTypeMapping(DownloadedContent.class, SQLiteTypeMapping.<DownloadedContent>builder()
                        .putResolver(new DownloadedContentStorIOSQLitePutResolver())
                        .getResolver(new DownloadedContentStorIOSQLiteGetResolver())
                        .deleteResolver(new DownloadedContentStorIOSQLiteDeleteResolver())
                        .build())
                .build();

        List<DownloadedContent> downloadedContents = storIOSQLite.get()
                .listOfObjects(DownloadedContent.class)
                .withQuery(DownloadedcontentTable.QUERY_ALL)
                .prepare()
                .executeAsBlocking();

        String id="";
        String compPath="";
        String file="";

        // Scans every row, so if several rows share downloadId the last one wins. Example:
        // download URL ending in m1.zip, folderpath /mods and version 3 give the archive
        // downloads/mods/m1.zip, which unpacks into downloads/mods/3.
        for (int i = 0; i < downloadedContents.size(); i++) {
            if(downloadedContents.get(i).getDownloadId().equals(downloadId)) {
                id = downloadedContents.get(i).getModuleId();
                moduleVersion = downloadedContents.get(i).getModuleversion();
                file = downloadedContents.get(i).getDownloadUrl().substring(downloadedContents.get(i).getDownloadUrl().lastIndexOf('/') + 1);
                compPath=context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+downloadedContents.get(i).getFolderpath();
                unZipLocation=context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+downloadedContents.get(i).getFolderpath()+"/"+moduleVersion;
            }
        }
        //No matching module: the downloaded file is the player archive
        if(id.equals("")) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

            compPath = sp.getString(DOWNLOADED_PLAYER_PATH, "");

            // Example: a stored path /a/b/player.zip gives unZipLocation /a/b/ and file
            // player.zip.
            unZipLocation=compPath.substring(0,compPath.lastIndexOf("/") + 1);
            file = compPath.substring(compPath.lastIndexOf("/") + 1);

            Log.i("ScormPlayer unziploc", unZipLocation);


            version = sp.getString(DOWNLOADED_PLAYER_VERSION_UNCOMPLETE, "");
            // The pending version becomes the current player version before the unzip runs, so it
            // is recorded even if unzipping fails.
            sp.edit().putString(DOWNLOADED_PLAYER_VERSION, version).apply();
            // For the player archive, the directory holding the file is also where it is unpacked.
            compPath = unZipLocation;
        }

        // In the player case id is "", which matches only rows whose ModuleId is empty.
        localSQL="UPDATE Downloadedcontent SET Completed = 1 WHERE ModuleId = ?;";

        storIOSQLite.executeSQL()
                .withQuery(RawQuery.builder().query(localSQL).args(id).build())
                .prepare()
                .executeAsBlocking();

        localSQL="UPDATE Downloadedcontent SET CurrentDownloading = 0 WHERE ModuleId = ?;";

        storIOSQLite.executeSQL()
                .withQuery(RawQuery.builder().query(localSQL).args(id).build())
                .prepare()
                .executeAsBlocking();

        Log.e("Zipfile", file);
        Log.e("unZipLocation", unZipLocation);

        final File zipfile = new File(compPath, file);
        final File unZipDirectory = new File(unZipLocation);
        final File downloadsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        try {
            // Module archives are unpacked only when the target folder and the archive both
            // resolve inside the external downloads directory; a null downloads directory blocks
            // them. The player case skips this check.
            boolean withinDownloads = id.equals("")
                    || (downloadsDir != null
                        && isInsideDirectory(downloadsDir, unZipDirectory)
                        && isInsideDirectory(downloadsDir, zipfile));
            if (withinDownloads) {
                unZipDirectory.mkdirs();
                Unzipper.unzip(zipfile, unZipDirectory);
            } else {
                Log.e("Error", "Unzip location outside downloads directory: " + unZipLocation);
            }
        } catch (ZipException e) {

            // Zip and I/O errors are handled the same way; a canonical-path failure in
            // isInsideDirectory also lands here and marks the row failed.
            Log.e("Error", e.getMessage());
            markUnzipFailed(storIOSQLite, id);
        } catch (IOException e) {
            Log.e("Error", e.getMessage());
            markUnzipFailed(storIOSQLite, id);
        }
        // Closes the helper after both updates and the unzip attempt; the local StorIO instance is
        // not used after this point.
        sqliteOpenHelper.close();

        File f1 = new File(file);
        if (f1.exists()) {
        }
        // Runs on the I/O thread after the database is closed, whether the unzip succeeded or
        // failed.
        SeagullApplication.get().checkDownloadQueue();
    }

    /**
     * A module whose archive could not be unzipped is not installed: its row is marked failed
     * instead of completed, and the queue passes over it.
     */
    private void markUnzipFailed(StorIOSQLite storIOSQLite, String id) {
        // Sets Completed back to 0, undoing the earlier update that set it to 1, and also sets
        // Error.
        storIOSQLite.executeSQL()
                .withQuery(RawQuery.builder().query("UPDATE Downloadedcontent SET Completed = 0, Error = 1 WHERE ModuleId = ?;").args(id).build())
                .prepare()
                .executeAsBlocking();
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. Appending the
     * separator stops /dl from matching /dl2, while the base directory itself still counts as
     * inside.
     */
    private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }
}
