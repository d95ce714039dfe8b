/*
 * Defines the SQLite schema for the activities table and the StorIO queries that read or delete
 * its rows. Each row ties an activity id, an activity type id and a display type to a schedule id.
 * getCreateTableQuery builds the CREATE statement, and every query targets the same TABLE and
 * column constants. Renaming a column constant therefore changes the schema and all of the queries
 * together.
 */
package com.pellerio.crew.data.local.tables;

import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;
import com.pushtorefresh.storio.sqlite.queries.Query;

public class ActivityTable {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_SCHEDULE_ID = "schedule_id";
    public static final String COLUMN_ACTIVITY_ID = "activity_id";
    public static final String COLUMN_ACTIVITY_TYPE_ID = "activity_type_id";
    public static final String COLUMN_ACTIVITY_DISPLAY_TYPE = "activity_display_type";
    public static final String TABLE = "activities";

    /**
     * With no where clause this selects every row; QUERY_DELETE_ALL likewise removes every row and
     * keeps the table.
     */
    public static final Query QUERY_ALL = Query.builder().table(TABLE).build();//getAll
    public static final DeleteQuery QUERY_DELETE_ALL = DeleteQuery.builder().table(TABLE).build();//getDeleteAll

    private ActivityTable() {
        throw new IllegalStateException("No instances please");
    }

    /**
     * This matches schedule_id, not the _id key, so it returns every activity row of one schedule.
     * The argument is bound to the placeholder rather than spliced into the SQL.
     */
    public static Query getQueryById(String scheduleId) {
        return Query.builder()
                .table(TABLE)
                .where(ActivityTable.COLUMN_SCHEDULE_ID + " = ?")
                .whereArgs(scheduleId)
                .build();
    }
    public static Query getQueryByActivityId(String activityId) {
        return Query.builder()
                .table(TABLE)
                .where(ActivityTable.COLUMN_ACTIVITY_ID + " = ?")
                .whereArgs(activityId)
                .build();
    }

    /**
     * Removes every activity of one schedule, using the same schedule_id filter as getQueryById.
     */
    public static DeleteQuery getDeleteQueryById(String scheduleId) {
        return DeleteQuery.builder()
                .table(ActivityTable.TABLE)
                .where(ActivityTable.COLUMN_SCHEDULE_ID + " = ?")
                .whereArgs(scheduleId)
                .build();
    }

    /**
     * There is no IF NOT EXISTS clause, so SQLite raises an error if this runs while the table
     * already exists. Declared as INTEGER PRIMARY KEY, _id is the rowid alias.
     */
    public static String getCreateTableQuery() {
        return "CREATE TABLE " + TABLE + "(" +
                COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY, " +
                COLUMN_SCHEDULE_ID + " TEXT NOT NULL, " +
                COLUMN_ACTIVITY_ID + " TEXT NOT NULL, " +
                COLUMN_ACTIVITY_TYPE_ID + " INTEGER NOT NULL, " +
                COLUMN_ACTIVITY_DISPLAY_TYPE + " TEXT NOT NULL" + ");";
    }
}
