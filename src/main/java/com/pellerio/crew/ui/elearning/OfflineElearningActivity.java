/*
 * onCreate reads the completed download rows, shows their names in a list in the same order, and a
 * click passes the matching row to playOffline. playOffline builds the module directory from the
 * row, searches it for the entry page, and either starts ElearningActivity with that page's file
 * URI or shows a toast.
 */
package com.pellerio.crew.ui.elearning;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.queries.Query;
import com.pellerio.crew.R;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.local.tables.DownloadedcontentTable;
import com.pellerio.crew.data.model.DownloadedContent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Lists the modules whose download is complete and plays one from its unzipped files: the first
 * index.html found, shallowest first, under <downloads><FolderPath>/<ModuleVersion>, opened in
 * ElearningActivity. It never sets a result, so the list screen's request code 2 sees
 * RESULT_CANCELED.
 */
public class OfflineElearningActivity extends AppCompatActivity {

    private static final String ENTRY_FILE = "index.html";

    /**
     * Kept in the same order as the adapter's names, so a clicked list position indexes straight
     * into it.
     */
    private List<DownloadedContent> completedContent = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_elearning);
        setTitle(R.string.offline_elearning_screen_title);

        StorIOSQLite storIOSQLite = SeagullApplication.downloadedContentStore(this);

        // The query runs as blocking on the main thread before the list is built, and reads only
        // rows whose completed column is 1.
        completedContent = storIOSQLite.get()
                .listOfObjects(DownloadedContent.class)
                .withQuery(Query.builder()
                        .table(DownloadedcontentTable.TABLE)
                        .where(DownloadedcontentTable.COLUMN_COMPLETED + " = ?")
                        .whereArgs(1)
                        .build())
                .prepare()
                .executeAsBlocking();

        List<String> names = new ArrayList<>(completedContent.size());
        for (DownloadedContent content : completedContent) {
            names.add(content.getDownloadName());
        }

        ListView listView = findViewById(R.id.offline_elearning_list_view);
        // The empty text shows in place of the list when no module is complete.
        listView.setEmptyView(findViewById(R.id.offline_elearning_empty_text));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playOffline(completedContent.get(position));
            }
        });
    }

    private void playOffline(DownloadedContent content) {
        // The folder path is appended to the downloads directory with no separator, so it must
        // begin with one; folder path /modules/safety and version 3 give
        // <downloads>/modules/safety/3.
        File moduleDir = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                + content.getFolderpath() + "/" + content.getModuleversion());
        File entry = findEntryFile(moduleDir);
        // A missing or unreadable directory also ends here, since the search then finds nothing.
        if (entry == null) {
            Log.e("Offline e-learning", "No " + ENTRY_FILE + " under " + moduleDir);
            Toast.makeText(this, R.string.offline_elearning_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ElearningActivity.class);
        // Uri.fromFile gives a file URI string, passed under the key URL.
        intent.putExtra("URL", Uri.fromFile(entry).toString());
        startActivity(intent);
    }

    /**
     * Breadth-first, so the entry page nearest the module directory wins.
     */
    private static File findEntryFile(File dir) {
        // Holds the directories still to search, in the order they were found.
        LinkedList<File> queue = new LinkedList<>();
        queue.add(dir);
        while (!queue.isEmpty()) {
            File[] files = queue.removeFirst().listFiles();
            // listFiles gives null when the path is not a readable directory; that directory is
            // skipped.
            if (files == null) {
                continue;
            }
            // Every file of a directory is checked before its subdirectories are queued, and the
            // name test ignores case, so INDEX.HTML also matches.
            for (File file : files) {
                if (file.isFile() && file.getName().equalsIgnoreCase(ENTRY_FILE)) {
                    return file;
                }
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    queue.add(file);
                }
            }
        }
        // No directory under the module held the entry page.
        return null;
    }
}
