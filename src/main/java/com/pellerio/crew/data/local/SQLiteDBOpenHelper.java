/*
 * Creates and upgrades the app's SQLite database, building each table from its table class's
 * create statement. A fresh install runs onCreate, which runs nine create statements. A later
 * version bump runs onUpgrade, which drops seven tables by literal name and recreates them,
 * discarding their rows; the activity and proficiency tables are not dropped there.
 */
package com.pellerio.crew.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pellerio.crew.data.local.tables.ActivityTable;
import com.pellerio.crew.data.local.tables.BookmarkTable;
import com.pellerio.crew.data.local.tables.DetailsTable;
import com.pellerio.crew.data.local.tables.DownloadedcontentTable;
import com.pellerio.crew.data.local.tables.ElearningDetailsTable;
import com.pellerio.crew.data.local.tables.ElearningTable;
import com.pellerio.crew.data.local.tables.NotificationsTable;
import com.pellerio.crew.data.local.tables.ProficiencyTable;
import com.pellerio.crew.data.local.tables.ScheduleTable;

import timber.log.Timber;

public class SQLiteDBOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "seagull.db";
    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade on existing databases at the next open.
     * Lowering it fails at open, because onDowngrade is not overridden.
     */
    private static final int DB_VERSION = 19;

    public SQLiteDBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ScheduleTable.getCreateTableQuery());
        db.execSQL(ActivityTable.getCreateTableQuery());
        db.execSQL(DetailsTable.getCreateTableQuery());
        db.execSQL(ProficiencyTable.getCreateTableQuery());
        db.execSQL(ElearningTable.getCreateTableQuery());
        db.execSQL(NotificationsTable.getCreateTableQuery());
        db.execSQL(DownloadedcontentTable.getCreateTableQuery());
        db.execSQL(BookmarkTable.getCreateTableQuery());
        db.execSQL(ElearningDetailsTable.getCreateTableQuery());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Timber.d("Database update, old version:"+oldVersion+" new version: "+newVersion);

        // Every upgrade takes this same path whatever oldVersion is, with no per-version steps. IF
        // EXISTS lets each drop pass when the old database never had that table.
        db.execSQL("DROP TABLE IF EXISTS schedules;");
        db.execSQL(ScheduleTable.getCreateTableQuery());

        db.execSQL("DROP TABLE IF EXISTS details;");
        db.execSQL(DetailsTable.getCreateTableQuery());


        db.execSQL("DROP TABLE IF EXISTS elearnings;");
        db.execSQL(ElearningTable.getCreateTableQuery());

        db.execSQL("DROP TABLE IF EXISTS Notifications;");
        db.execSQL(NotificationsTable.getCreateTableQuery());

        db.execSQL("DROP TABLE IF EXISTS Downloadedcontent;");
        db.execSQL(DownloadedcontentTable.getCreateTableQuery());

        db.execSQL("DROP TABLE IF EXISTS bookmarks;");
        db.execSQL(BookmarkTable.getCreateTableQuery());

        db.execSQL("DROP TABLE IF EXISTS elearningdetails;");
        db.execSQL(ElearningDetailsTable.getCreateTableQuery());

    }
}
