/*
 * Defines the SQLite schema for the Downloadedcontent table, which records the download state of
 * each module. A row holds the folder path and title, URL, size, module version and percent
 * progress, along with current, completed and error flags and an error message. The queries read
 * every row or delete a single row by its _id key.
 */
package com.pellerio.crew.data.local.tables;

import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;
import com.pushtorefresh.storio.sqlite.queries.Query;

public class DownloadedcontentTable {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_MODULE_ID = "ModuleId";
    public static final String COLUMN_DOWNLOAD_ID = "DownloadId";
    public static final String COLUMN_DOWNLOAD_NAME = "Name";
    public static final String COLUMN_FOLDERPATH = "FolderPath";
    public static final String COLUMN_FOLDERTITLE = "FolderTitle";
    public static final String COLUMN_DOWNLOADPERCENT = "DownloadedPercent";
    public static final String COLUMN_CONTENTSIZE = "ContentSize";
    public static final String COLUMN_MODULEVERSION = "ModuleVersion";
    public static final String COLUMN_DOWNLOADURL = "DownloadUrl";
    public static final String COLUMN_CURRENTDOWNLOADING = "CurrentDownloading";
    public static final String COLUMN_COMPLETED = "Completed";
    public static final String COLUMN_ERROR = "Error";
    public static final String COLUMN_ERRORMESSAGE = "ErrorMessage";
    public static final String TABLE = "Downloadedcontent";

    /**
     * With no where clause this returns every row, including completed and failed downloads.
     */
    public static final Query QUERY_ALL = Query.builder().table(TABLE).build();//getAll
    public static final DeleteQuery QUERY_DELETE_ALL = DeleteQuery.builder().table(TABLE).build();//getDeleteAll

    private DownloadedcontentTable() {
        throw new IllegalStateException("No instances please");
    }


    /**
     * This matches the _id primary key, not ModuleId or DownloadId, so the caller needs the row's
     * own key to remove it.
     */
    public static DeleteQuery getDeleteQueryById(String id) {
        return DeleteQuery.builder()
                .table(DownloadedcontentTable.TABLE)
                .where(DownloadedcontentTable.COLUMN_ID + " = ?")
                .whereArgs(id)
                .build();
    }

    /**
     * Every column is NOT NULL, including ErrorMessage, so even a row with no error must carry a
     * message value. In SQLite, DownloadedPercent (declared LONG) and the three BOOLEAN flags take
     * NUMERIC affinity, while ContentSize is stored as TEXT.
     */
    public static String getCreateTableQuery() {
        return "CREATE TABLE " + TABLE + "(" +
                COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY, " +
                COLUMN_MODULE_ID + " TEXT NOT NULL," +
                COLUMN_DOWNLOAD_ID + " INTEGER NOT NULL," +
                COLUMN_DOWNLOAD_NAME + " TEXT NOT NULL, " +
                COLUMN_FOLDERPATH + " TEXT NOT NULL, " +
                COLUMN_FOLDERTITLE + " TEXT NOT NULL, " +
                COLUMN_DOWNLOADPERCENT + " LONG NOT NULL, " +
                COLUMN_CONTENTSIZE + " TEXT NOT NULL, " +
                COLUMN_MODULEVERSION + " TEXT NOT NULL, " +
                COLUMN_DOWNLOADURL + " TEXT NOT NULL, " +
                COLUMN_CURRENTDOWNLOADING+ " BOOLEAN NOT NULL, " +
                COLUMN_COMPLETED + " BOOLEAN NOT NULL, " +
                COLUMN_ERROR + " BOOLEAN NOT NULL, " +
                COLUMN_ERRORMESSAGE + " TEXT NOT NULL" + ");";
    }
}
