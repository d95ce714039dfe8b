/*
 * Lists downloaded items from the local SQLite database and shows how full the chosen download
 * storage is. onCreate builds the StorIO instance, fills the list once, computes the disk-space
 * bar and footer text, then starts a Handler loop. The loop re-runs fillListWithData every second
 * until onDestroy removes it. fillListWithData also sets the shared context field, which onCreate
 * reads afterwards, so it has to run first.
 */
package com.pellerio.crew.ui.downloadedcontent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.impl.DefaultStorIOSQLite;
import com.pellerio.crew.R;
import com.pellerio.crew.data.local.SQLiteDBOpenHelper;
import com.pellerio.crew.data.local.StatUtils;
import com.pellerio.crew.data.local.tables.DownloadedcontentTable;
import com.pellerio.crew.data.model.DownloadedContent;
import com.pellerio.crew.data.model.DownloadedContentStorIOSQLiteDeleteResolver;
import com.pellerio.crew.data.model.DownloadedContentStorIOSQLiteGetResolver;
import com.pellerio.crew.data.model.DownloadedContentStorIOSQLitePutResolver;
import com.pellerio.crew.ui.common.widget.AnimateHorizontalProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedContentActivity extends Activity implements DownloadedContentAdapter.OnClickInAdapter {
    public static final String DOWNLOAD_LOCATION_INT = "DOWNLOAD_LOCATION_INT";

    //Public variables
    public String[] downloadNameList = new String[]{ "" };
    public String[] catIconList = new String[]{ "" };
    public String[] downloadSizeList = new String[]{ "" };
    public String[] downloadModuleIdList = new String[]{ "" };
    public Boolean[] downloadCompletedList = new Boolean[] {};

    Context context;
    ListView lv;
    ArrayList prgmName;

    private StorIOSQLite storIOSQLite;

    Handler handler = new Handler();
    private static final int PROGRESS_DELAY = 1000;  // 1 second.
    private boolean isProgressCheckerRunning = false;

    /**
     * Runs on the main thread through handler, so each tick does a blocking query and rebuilds the
     * adapter there.
     */
    private Runnable progressChecker = new Runnable() {
        // Refreshes the list and reschedules itself
        @Override
        public void run() {
            try {
                fillListWithData();
            } finally {
                handler.postDelayed(progressChecker, PROGRESS_DELAY);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadedcontent_list);

        // The type mapping registers the put, get and delete resolvers for DownloadedContent.
        // Without it, listOfObjects(DownloadedContent.class) in fillListWithData would have no way
        // to turn rows into objects, so this must be built before the first fill.
        storIOSQLite = DefaultStorIOSQLite.builder()
                .sqliteOpenHelper(new SQLiteDBOpenHelper(this))
                .addTypeMapping(
                        DownloadedContent.class,
                        SQLiteTypeMapping.<DownloadedContent>builder()
                                .putResolver(new DownloadedContentStorIOSQLitePutResolver())
                                .getResolver(new DownloadedContentStorIOSQLiteGetResolver())
                                .deleteResolver(new DownloadedContentStorIOSQLiteDeleteResolver())
                                .build()
                )
                .build();

        // This call must stay ahead of the storage lookup below, because it is what assigns
        // context, which getExternalFilesDirs is then called on.
        fillListWithData();

        Button btn = findViewById(R.id.downloadedcontent_back_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // ------ Show remaining diskspace! ------ //
        //Used local variables for sizes
        long downloadFolderTotalSpace;
        long downloadFolderFreeSpace;

        // The stored index selects one of the app's external file directories, with 0 meaning the
        // first; a storage that is no longer there (index past the end or a null entry) gives the
        // first.
        final int downloadLocation = PreferenceManager.getDefaultSharedPreferences(this).getInt(DOWNLOAD_LOCATION_INT, 0);
        final File[] downloadFolders = context.getExternalFilesDirs(null);
        final String downloadFolderPath = (downloadLocation < downloadFolders.length && downloadFolders[downloadLocation] != null
                ? downloadFolders[downloadLocation] : downloadFolders[0]).getAbsolutePath();

        // Get total and available diskspace on external storage
        downloadFolderTotalSpace = StatUtils.totalMemory(downloadFolderPath);
        downloadFolderFreeSpace = StatUtils.freeMemory(downloadFolderPath);

        String totalHumanizedSize = StatUtils.humanize(downloadFolderTotalSpace, true); //String. Ex 50 GB
        String freeHumanizedSize = StatUtils.humanize(downloadFolderFreeSpace, true); //String. Ex 40 GB

        AnimateHorizontalProgressBar availableSpaceProgressBar = findViewById(R.id.downloaded_progress_bar);
        // Gives the percentage of space used, not free: total 50 GB with 40 GB free gives (50 -
        // 40) / 50 * 100 = 20. A zero total makes 0/0 in float, which is NaN, and the int cast
        // turns that into 0.
        int percentPrg = (int)((((float)downloadFolderTotalSpace - downloadFolderFreeSpace) / downloadFolderTotalSpace) * 100);
        availableSpaceProgressBar.setProgress(percentPrg);
        availableSpaceProgressBar.setProgressColor(getResources().getColor(R.color.seagull_newBlue));

        // Update progress text
        TextView progressCurrentSize = findViewById(R.id.downloaded_size_footer_text);
        progressCurrentSize.setText(freeHumanizedSize + " free of " + totalHumanizedSize + " total diskspace");
        // ------ ------ //

        startProgressChecker();
    }

    private void fillListWithData() {
        List<DownloadedContent> rawDownloadedContent = new ArrayList<>();

        // executeAsBlocking waits for the full query result before returning, and the result is
        // the whole table as given by QUERY_ALL.
        rawDownloadedContent = storIOSQLite.get()
                .listOfObjects(DownloadedContent.class)
                .withQuery(DownloadedcontentTable.QUERY_ALL)
                .prepare()
                .executeAsBlocking();

        // ------------ Filling downloaded content list data ------------ //
        downloadNameList = new String[rawDownloadedContent.size()]; //Initialize name array by size
        downloadSizeList = new String[rawDownloadedContent.size()]; //Initialize size array by size
        downloadModuleIdList = new String[rawDownloadedContent.size()]; //Initialize module id array by size
        downloadCompletedList = new Boolean[rawDownloadedContent.size()]; //Initialize completed array by size

        for (int i = 0; i < rawDownloadedContent.size(); i++) {
            downloadNameList[i] = rawDownloadedContent.get(i).getDownloadName();
            downloadSizeList[i] = StatUtils.humanize(Long.valueOf(rawDownloadedContent.get(i).getContentsize()), true);
            downloadModuleIdList[i] = rawDownloadedContent.get(i).getModuleId();
            downloadCompletedList[i] = rawDownloadedContent.get(i).getCompleted();
        }

        //Insert data into listview
        context = this;
        lv = findViewById(R.id.listView);

        // A new adapter is built on every refresh instead of updating the old one, so each tick
        // redraws the whole list from the latest arrays.
        DownloadedContentAdapter adapter = new DownloadedContentAdapter(DownloadedContentActivity.this, downloadNameList, downloadSizeList, downloadModuleIdList, downloadCompletedList);
        lv.setAdapter(adapter);

        // ------------ ------------ //
    }
    private void startProgressChecker() {
        // The flag stops a second call from starting a parallel loop; run() posts the next tick
        // itself, so only one callback stays queued.
        if (!isProgressCheckerRunning) {
            progressChecker.run();
            isProgressCheckerRunning = true;
        }
    }
    private void stopProgressChecker() {
        // Removes the pending tick so the loop stops. Without this call in onDestroy, the handler
        // would keep querying and touching the views of a destroyed activity.
        handler.removeCallbacks(progressChecker);
        isProgressCheckerRunning = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopProgressChecker();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu be shown, but nothing is added to it here.
        return true;
    }

    @Override
    public void onClickInAdapter(String moduleUrl, Boolean completedDownload) {

    }
}
