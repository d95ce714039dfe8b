/*
 * Lists downloaded learning modules from four parallel arrays indexed by row position, and for
 * each row shows live download state and offers removal. getView builds a fresh row and asks
 * checkProgress to match the system DownloadManager's active downloads against the
 * Downloadedcontent table rows, which picks a progress, queued or error icon. It then wires the
 * trash button to a confirmation dialog. Confirming deletes the module's table rows and its folder
 * under the app's external Downloads/Modules directory; for an unfinished module it also removes
 * the system download and re-checks the download queue. The downloadManager and storIOSQLite
 * fields are set by checkProgress and reused by those dialog handlers, and lastTouchedView carries
 * the single highlighted view across all rows.
 */
package com.pellerio.crew.ui.downloadedcontent;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.impl.DefaultStorIOSQLite;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;
import com.pellerio.crew.R;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.local.SQLiteDBOpenHelper;
import com.pellerio.crew.data.local.tables.DownloadedcontentTable;
import com.pellerio.crew.data.model.DownloadedContent;
import com.pellerio.crew.data.model.DownloadedContentStorIOSQLiteDeleteResolver;
import com.pellerio.crew.data.model.DownloadedContentStorIOSQLiteGetResolver;
import com.pellerio.crew.data.model.DownloadedContentStorIOSQLitePutResolver;
import com.pellerio.crew.ui.elearning.list.categorylist.CategoryListActivity;

import java.io.File;
import java.util.List;

/**
 * The arrays need at least titles.length entries each, since getView indexes every one of them by
 * the same position and getCount uses titles alone.
 */
public class DownloadedContentAdapter extends BaseAdapter {

    Context context;
    String[] titles;
    String[] sizes;
    String[] moduleIds;
    /**
     * Shared by every row: it holds the row or trash button last highlighted gray, so the next tap
     * can reset it to white; while it is null that reset is skipped.
     */
    View lastTouchedView;

    int[] imageId;

    String[] selectedimg;

    /**
     * Whether each module's download finished, at the same index as titles; it decides which
     * dialog the trash button opens.
     */
    Boolean[] downloadCompleteds;

    private DownloadManager downloadManager;
    private StorIOSQLite storIOSQLite;

    /**
     * Static, so each new adapter overwrites it with an inflater from its own context, and every
     * instance then uses the latest one.
     */
    private static LayoutInflater inflater = null;

    /**
     * The array references are kept as passed, not copied, so changes made to those arrays later
     * show up the next time a row is built.
     */
    public DownloadedContentAdapter(DownloadedContentActivity mainActivity,
                                    String[] titleList, String[] sizeList, String[] moduleIdsList, Boolean[] downloadCompletedList) {
        titles = titleList;
        sizes = sizeList;
        moduleIds = moduleIdsList;

        context = mainActivity;

        downloadCompleteds = downloadCompletedList;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public interface OnClickInAdapter {
        void onClickInAdapter(String moduleId, Boolean moduleFitsToSet);
    }

    /**
     * A new Holder is made on each getView call and is never attached to the row, so it only
     * groups the view lookups within that one call.
     */
    public class Holder {
        TextView tv;
        TextView sizeTextView;
        Button backbutton;
        ImageButton deleteButton;
        ImageButton progressButton;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    /**
     * Returns the boxed position rather than row data, and getItemId likewise uses the position as
     * the id.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Ignores convertView and inflates a new row each time, so every call also runs checkProgress,
     * which queries DownloadManager and the table again. A row's icon is therefore only refreshed
     * when the list asks for that view again.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        final View rowView;
        rowView = inflater.inflate(R.layout.fragment_list_downloaded, null);

            holder.tv = rowView.findViewById(R.id.downloaded_content_title_text);
            holder.sizeTextView = rowView.findViewById(R.id.downloaded_content_size_text);
            holder.progressButton = rowView.findViewById(R.id.downloaded_progress);
            holder.deleteButton = rowView.findViewById(R.id.downloaded_trash);

            holder.tv.setText(titles[position]);
            holder.sizeTextView.setText(sizes[position]);

            // May replace the size text set just above with a downloading, queued or error label.
            checkProgress(holder.progressButton, holder.sizeTextView, moduleIds[position]);

            // Marks the row whose title matches the category filter as last touched without
            // coloring it, so the first tap on another row resets that row's background to white.
            if (titles[position].equals(CategoryListActivity.selectedFilter)) {
                lastTouchedView = rowView;
            }

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The tapped view turns gray, then the previous one turns white unless it is
                    // the same view, so tapping one row twice leaves it gray.
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.seagull_colorLightGray));
                    if (lastTouchedView != null) {
                        if (v != lastTouchedView) {
                            lastTouchedView.setBackgroundColor(ContextCompat.getColor(context, R.color.seagull_colorBackgroundWhite));
                        }
                    }
                    lastTouchedView = v;
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Same highlight step as a row tap, but v is the trash button here, so the
                    // button itself becomes lastTouchedView and its row keeps its color.
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.seagull_colorLightGray));
                    if (lastTouchedView != null) {
                        if (v != lastTouchedView) {
                            lastTouchedView.setBackgroundColor(ContextCompat.getColor(context, R.color.seagull_colorBackgroundWhite));
                        }
                    }
                    lastTouchedView = v;

                    // A finished module gets the remove dialog; anything else gets the cancel
                    // dialog, which also drops the system download and frees a queue slot.
                    if (downloadCompleteds[position]) {
                        AlertDialog.Builder oDialog = new AlertDialog.Builder(context);
                        oDialog.setTitle(R.string.elearning_details_removecontent_download_title);
                        oDialog.setMessage(R.string.elearning_details_removecontent_download_message);
                        oDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // LIKE treats % and _ in the module id as wildcards. The table row
                                // is removed before the files, as in the cancel dialog, which
                                // also removes the system download.
                                storIOSQLite.executeSQL()
                                        .withQuery(RawQuery.builder()
                                                .query("DELETE FROM Downloadedcontent WHERE ModuleId LIKE ?;")
                                                .args(moduleIds[position])
                                                .build())
                                        .prepare()
                                        .executeAsBlocking();
                                // Both the blocking delete above and this folder removal run on
                                // the UI thread inside the dialog callback and finish before it
                                // returns.
                                deleteOfflineContent(moduleIds[position]);
                            }
                        });
                        // The dialog dismisses itself, so No only closes it and changes nothing.
                        oDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        oDialog.show();
                    } else {
                        AlertDialog.Builder oDialog = new AlertDialog.Builder(context);
                        oDialog.setTitle(R.string.elearning_details_cancel_download_title1);
                        oDialog.setMessage(R.string.elearning_details_cancel_download_message);
                        oDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The system download goes too, so its completion is not
                                // taken for the player archive once the row is gone.
                                for (DownloadedContent row : storIOSQLite.get().listOfObjects(DownloadedContent.class)
                                        .withQuery(DownloadedcontentTable.QUERY_ALL).prepare().executeAsBlocking()) {
                                    // This match uses exact string equality, unlike the LIKE
                                    // delete below. The download of every table row belonging to
                                    // the module is removed by that row's download id.
                                    if (row.getModuleId().equals(moduleIds[position])) downloadManager.remove(row.getDownloadId());
                                }
                                storIOSQLite.executeSQL()
                                        .withQuery(RawQuery.builder()
                                                .query("DELETE FROM Downloadedcontent WHERE ModuleId LIKE ?;")
                                                .args(moduleIds[position])
                                                .build())
                                        .prepare()
                                        .executeAsBlocking();
                                deleteOfflineContent(moduleIds[position]);
                                // The freed download slot goes to the next queued module.
                                SeagullApplication.get().checkDownloadQueue();
                            }
                        });
                        oDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        oDialog.show();
                    }
                }
            });

        // Modules outside the current set are shown as an empty row
        if (titles[position].toLowerCase().equals("not assigned to the current set")) {
            // Lowercasing the title makes the match ignore case. For such modules the built row,
            // its listeners and the checkProgress work are discarded.
            return new View(rowView.getContext());
        } else {
            return rowView;
        }
    }

    /**
     * Resets the row to the p0 image, then walks every active system download and updates the icon
     * and size text for this module. It rebuilds the DownloadManager and the StorIO instance on
     * every call, which means once per row, and closes the instance's database at the end.
     */
    private void checkProgress(ImageButton progressButton, TextView sizeTextView, String moduleId) {
        // The error drawable is loaded up front and used only after the loop, when a table row of
        // this module has its error flag set.
        Drawable progress0Drawable = ContextCompat.getDrawable(context, R.drawable.p0);
        Drawable errorDownloadingDrawable = ContextCompat.getDrawable(context, R.drawable.p160);

        // Each row starts from p0, so a module with no matching download, queue entry or error
        // keeps that image.
        progressButton.setImageDrawable(progress0Drawable);

        // Kept in the field so the cancel handler can remove system downloads through it.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        SQLiteOpenHelper sqLiteOpenHelper = new SQLiteDBOpenHelper(context);
        // The field is replaced on each call, so the delete handlers use whichever instance the
        // most recent row built. It is always set before those handlers can run, because getView
        // calls this method before attaching them. Its database, closed at the end of this call,
        // opens again when a handler uses it.
        this.storIOSQLite = DefaultStorIOSQLite.builder()
                .sqliteOpenHelper(sqLiteOpenHelper)
                .addTypeMapping(DownloadedContent.class, SQLiteTypeMapping.<DownloadedContent>builder()
                        .putResolver(new DownloadedContentStorIOSQLitePutResolver())
                        .getResolver(new DownloadedContentStorIOSQLiteGetResolver())
                        .deleteResolver(new DownloadedContentStorIOSQLiteDeleteResolver())
                        .build()
                )
                .build();

        // Every download that is neither finished nor failed
        DownloadManager.Query query = new DownloadManager.Query();
        // DownloadManager status constants are single bits, so the complement of their OR selects
        // every other status, such as pending, running and paused.
        query.setFilterByStatus(~(DownloadManager.STATUS_SUCCESSFUL | DownloadManager.STATUS_FAILED));
        Cursor cursor = downloadManager.query(query);

        // With no active downloads, the loop runs once for no download (id -1), so the row keeps
        // the p0 image and the size text set in getView unless its module is queued or failed.
        boolean noActiveDownload = !cursor.moveToFirst();

        do {
            long downloadId = noActiveDownload ? -1 : cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
            long downloadSize = noActiveDownload ? 0 : cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long downloadTotalSize = noActiveDownload ? 0 : cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

            // The whole table is read again for every active download, so each row build costs the
            // number of downloads times the table size.
            List<DownloadedContent> downloadedContentList = storIOSQLite.get()
                    .listOfObjects(DownloadedContent.class)
                    .withQuery(DownloadedcontentTable.QUERY_ALL)
                    .prepare()
                    .executeAsBlocking();
            // Reset for each download, but queued and errorDownloading depend only on moduleId, so
            // every pass yields the same values for them.
            boolean queued = false;
            String currentModuleId = "";
            boolean errorDownloading = false;
            for (int i = 0; i < downloadedContentList.size(); i++) {
                // Maps this download back to its module. With no active download the id is -1,
                // which normally matches no row and leaves currentModuleId empty.
                if (downloadedContentList.get(i).getDownloadId().equals(downloadId)) {
                    currentModuleId = downloadedContentList.get(i).getModuleId();
                }
                if (downloadedContentList.get(i).getModuleId().equals(moduleId)) {
                    // A module counts as queued when any of its rows is neither downloading now
                    // nor finished.
                    if (!downloadedContentList.get(i).getCurrentDownloading() && !downloadedContentList.get(i).getCompleted()) {
                        queued = true;
                    }
                    // If a module has several rows, the last row in the list decides the error
                    // flag.
                    errorDownloading = downloadedContentList.get(i).getError();
                    downloadedContentList.get(i).getErrorMessage();
                }
            }
            // Only the download belonging to this module sets its progress; the other cursor rows
            // still reach the queued and error checks below.
            if (currentModuleId.equals(moduleId)) {
                // Example: 3,400,000 of 8,000,000 bytes gives 42.5.
                double downloadedPercentage = (((double) downloadSize / downloadTotalSize) * 100);
                float downloadProgress = (float) downloadedPercentage;
                Log.e("ProgressPercent", downloadProgress + "");
                // The downloading label replaces the size text while a download of this module is
                // active.
                sizeTextView.setText(R.string.elearning_details_downloading_text);

                Drawable progress1Drawable = ContextCompat.getDrawable(context, R.drawable.p1);
                Drawable progress5Drawable = ContextCompat.getDrawable(context, R.drawable.p5);
                Drawable progress10Drawable = ContextCompat.getDrawable(context, R.drawable.p10);
                Drawable progress15Drawable = ContextCompat.getDrawable(context, R.drawable.p15);
                Drawable progress20Drawable = ContextCompat.getDrawable(context, R.drawable.p20);
                Drawable progress25Drawable = ContextCompat.getDrawable(context, R.drawable.p25);
                Drawable progress30Drawable = ContextCompat.getDrawable(context, R.drawable.p30);
                Drawable progress35Drawable = ContextCompat.getDrawable(context, R.drawable.p35);
                Drawable progress40Drawable = ContextCompat.getDrawable(context, R.drawable.p40);
                Drawable progress45Drawable = ContextCompat.getDrawable(context, R.drawable.p45);
                Drawable progress50Drawable = ContextCompat.getDrawable(context, R.drawable.p50);
                Drawable progress55Drawable = ContextCompat.getDrawable(context, R.drawable.p55);
                Drawable progress60Drawable = ContextCompat.getDrawable(context, R.drawable.p60);
                Drawable progress65Drawable = ContextCompat.getDrawable(context, R.drawable.p65);
                Drawable progress70Drawable = ContextCompat.getDrawable(context, R.drawable.p70);
                Drawable progress75Drawable = ContextCompat.getDrawable(context, R.drawable.p75);
                Drawable progress80Drawable = ContextCompat.getDrawable(context, R.drawable.p80);
                Drawable progress85Drawable = ContextCompat.getDrawable(context, R.drawable.p85);
                Drawable progress90Drawable = ContextCompat.getDrawable(context, R.drawable.p90);
                Drawable progress95Drawable = ContextCompat.getDrawable(context, R.drawable.p95);
                Drawable progress100Drawable = ContextCompat.getDrawable(context, R.drawable.p100);

                // Math.round(42.5f) is 43, which falls in 40 to 44 and shows p40. Each rounded
                // percentage takes the image of the multiple of five at or below it, except 0 to
                // 4, which show p1, and exactly 100, which shows p100. A zero total gives NaN or
                // infinity, and a total of -1 gives a negative value. Math.round maps NaN to 0 and
                // infinity to Integer.MAX_VALUE, so all of these show p1 through case 0 or
                // default.
                switch (Math.round(downloadProgress)) {
                    case 0:
                    case 1:
                        progressButton.setImageDrawable(progress1Drawable);
                        break;
                    case 2:
                    case 3:
                    case 4:
                        progressButton.setImageDrawable(progress1Drawable);
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        progressButton.setImageDrawable(progress5Drawable);
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        progressButton.setImageDrawable(progress10Drawable);
                        break;
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                        progressButton.setImageDrawable(progress15Drawable);
                        break;
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                        progressButton.setImageDrawable(progress20Drawable);
                        break;
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                        progressButton.setImageDrawable(progress25Drawable);
                        break;
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                        progressButton.setImageDrawable(progress30Drawable);
                        break;
                    case 35:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                        progressButton.setImageDrawable(progress35Drawable);
                        break;
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                    case 44:
                        progressButton.setImageDrawable(progress40Drawable);
                        break;
                    case 45:
                    case 46:
                    case 47:
                    case 48:
                    case 49:
                        progressButton.setImageDrawable(progress45Drawable);
                        break;
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                        progressButton.setImageDrawable(progress50Drawable);
                        break;
                    case 55:
                    case 56:
                    case 57:
                    case 58:
                    case 59:
                        progressButton.setImageDrawable(progress55Drawable);
                        break;
                    case 60:
                    case 61:
                    case 62:
                    case 63:
                    case 64:
                        progressButton.setImageDrawable(progress60Drawable);
                        break;
                    case 65:
                    case 66:
                    case 67:
                    case 68:
                    case 69:
                        progressButton.setImageDrawable(progress65Drawable);
                        break;
                    case 70:
                    case 71:
                    case 72:
                    case 73:
                    case 74:
                        progressButton.setImageDrawable(progress70Drawable);
                        break;
                    case 75:
                    case 76:
                    case 77:
                    case 78:
                    case 79:
                        progressButton.setImageDrawable(progress75Drawable);
                        break;
                    case 80:
                    case 81:
                    case 82:
                    case 83:
                    case 84:
                        progressButton.setImageDrawable(progress80Drawable);
                        break;
                    case 85:
                    case 86:
                    case 87:
                    case 88:
                    case 89:
                        progressButton.setImageDrawable(progress85Drawable);
                        break;
                    case 90:
                    case 91:
                    case 92:
                    case 93:
                    case 94:
                        progressButton.setImageDrawable(progress90Drawable);
                        break;
                    case 95:
                    case 96:
                    case 97:
                    case 98:
                    case 99:
                        progressButton.setImageDrawable(progress95Drawable);
                        break;
                    case 100:
                        progressButton.setImageDrawable(progress100Drawable);
                        break;
                    default:
                        progressButton.setImageDrawable(progress1Drawable);
                        break;
                }
            }
            // Checked after the progress switch, so a queued module shows p0 and the queued text
            // even while a download for it is listed as active. The error check comes last and
            // overrides both.
            if (queued) {
                progressButton.setImageDrawable(progress0Drawable);
                sizeTextView.setText(R.string.elearning_details_queued_text);
            }
            if (errorDownloading) {
                progressButton.setImageDrawable(errorDownloadingDrawable);
                sizeTextView.setText(R.string.elearning_details_error_downloading_text);
            }
        } while (cursor.moveToNext());
        // A cursor and a helper are opened on every call, once per row built, so both are released
        // before returning.
        cursor.close();
        sqLiteOpenHelper.close();
    }

    /**
     * Removes the module's folder at Downloads/Modules/<moduleId> under the app-specific external
     * files directory; both dialog handlers call it only after the table rows are deleted.
     */
    public void deleteOfflineContent(final String moduleId) {
        File fileOrDirectory = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/Modules/" + moduleId);
        Log.e("Folder to delete", fileOrDirectory.getPath());
        // When a module has no folder on disk, nothing is deleted and only the path is logged.
        if (fileOrDirectory.exists()) {
            this.deleteRecursive(fileOrDirectory);
        }
    }

    /**
     * Depth-first removal of a file or a whole directory tree.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            // Children go first because File.delete fails on a directory that still has entries.
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        // A failure is only logged and the walk carries on. A directory holding a child that could
        // not be deleted then fails too, and that failure is logged as well.
        Boolean deleteSuccessful = fileOrDirectory.delete();
        if (!deleteSuccessful) {
            Log.e("Delete", "Delete of folder failed!!");
        }
    }
}
