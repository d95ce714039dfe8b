/*
 * Defines the SQLite schema for the schedules table and the StorIO queries that read or delete
 * schedules by schedule_id. ActivityTable has a column with the same name, and its queries filter
 * on it.
 */
package com.pellerio.crew.data.local.tables;

import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;
import com.pushtorefresh.storio.sqlite.queries.Query;

public class ScheduleTable {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_SCHEDULE_ID = "schedule_id";
    public static final String COLUMN_PROFICIENCY_NAME = "proficiency_name";
    public static final String COLUMN_PROFICIENCY_PATH = "proficiency_path";
    public static final String COLUMN_READY_TO_BE_ASSESSED = "ready_to_be_assessed";
    public static final String COLUMN_ACTIVITY_TYPE = "activity_type";
    public static final String COLUMN_IS_ITR = "is_itr";
    public static final String COLUMN_DEADLINE = "deadline";

    public static final String TABLE = "schedules";

    /**
     * Selects every schedule row; QUERY_DELETE_ALL removes every row and keeps the table.
     */
    public static final Query QUERY_ALL = Query.builder().table(TABLE).build();//getAll
    public static final DeleteQuery QUERY_DELETE_ALL = DeleteQuery.builder().table(TABLE).build();//getDeleteAll

    private ScheduleTable() {
        throw new IllegalStateException("No instances please");
    }

    /**
     * This matches schedule_id, not _id. Passing the same string to getDeleteQueryById targets
     * exactly the rows this query returns.
     */
    public static Query getQueryById(String id) {
        return Query.builder()
                .table(ScheduleTable.TABLE)
                .where(ScheduleTable.COLUMN_SCHEDULE_ID + " = ?")
                .whereArgs(id)
                .build();
    }

    public static DeleteQuery getDeleteQueryById(String id) {
        return DeleteQuery.builder()
                .table(ScheduleTable.TABLE)
                .where(ScheduleTable.COLUMN_SCHEDULE_ID + " = ?")
                .whereArgs(id)
                .build();
    }

    /**
     * proficiency_path and deadline are the only nullable columns. is_itr and ready_to_be_assessed
     * are BOOLEAN and take NUMERIC affinity in SQLite, and deadline is TEXT, so it compares as a
     * string.
     */
    public static String getCreateTableQuery() {
        return "CREATE TABLE " + TABLE + "(" +
                COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY, " +
                COLUMN_SCHEDULE_ID + " TEXT NOT NULL, " +
                COLUMN_PROFICIENCY_NAME + " TEXT NOT NULL, " +
                COLUMN_PROFICIENCY_PATH + " TEXT, " +
                COLUMN_READY_TO_BE_ASSESSED + " BOOLEAN NOT NULL, " +
                COLUMN_ACTIVITY_TYPE + " TEXT NOT NULL, " +
                COLUMN_IS_ITR + " BOOLEAN NOT NULL, " +
                COLUMN_DEADLINE + " TEXT" + ");";
    }
}
