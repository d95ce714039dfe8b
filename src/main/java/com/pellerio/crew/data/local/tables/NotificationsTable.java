/*
 * Defines the SQLite schema for the Notifications table. Each row stores a notification's type,
 * subject, message, date added, element id, read and confirmed flags and confirmation date.
 * Queries read every row, delete every row, or delete the rows of one notification id.
 */
package com.pellerio.crew.data.local.tables;

import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;
import com.pushtorefresh.storio.sqlite.queries.Query;

public class NotificationsTable {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NOTIFICATION_ID = "notification_id";
    public static final String COLUMN_NOTIFICATION_TYPE = "type";
    public static final String COLUMN_SUBJECT = "subject";
    public static final String COLUMN_MESSAGE = "message";
    public static final String COLUMN_DATE_ADDED = "date_added";
    public static final String COLUMN_ELEMENT_ID = "element_id";
    public static final String COLUMN_IS_READ = "is_read";
    public static final String COLUMN_IS_CONFIRMED = "is_confirmed";
    public static final String COLUMN_CONFIRMED_DATE = "confirmed_date";
    public static final String TABLE = "Notifications";

    /**
     * There is no where clause and no ORDER BY, so rows come back in no guaranteed order; any
     * sorting by date_added is left to the caller.
     */
    public static final Query QUERY_ALL = Query.builder().table(TABLE).build();//getAll
    public static final DeleteQuery QUERY_DELETE_ALL = DeleteQuery.builder().table(TABLE).build();//getDeleteAll

    private NotificationsTable() {
        throw new IllegalStateException("No instances please");
    }


    /**
     * This matches notification_id, not the local _id key, and that column has no unique
     * constraint, so every row sharing the id is removed.
     */
    public static DeleteQuery getDeleteQueryById(String NotificationId) {
        return DeleteQuery.builder()
                .table(NotificationsTable.TABLE)
                .where(NotificationsTable.COLUMN_NOTIFICATION_ID + " = ?")
                .whereArgs(NotificationId)
                .build();
    }

    /**
     * confirmed_date is the only column without NOT NULL, so an unconfirmed notification can leave
     * it null, whereas date_added is always required. Both dates are TEXT and compare as strings.
     */
    public static String getCreateTableQuery() {
        return "CREATE TABLE " + TABLE + "(" +
                COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY, " +
                COLUMN_NOTIFICATION_ID + " TEXT NOT NULL," +
                COLUMN_NOTIFICATION_TYPE + " TEXT NOT NULL, " +
                COLUMN_SUBJECT + " TEXT NOT NULL, " +
                COLUMN_MESSAGE + " TEXT NOT NULL, " +
                COLUMN_DATE_ADDED + " TEXT NOT NULL, " +
                COLUMN_ELEMENT_ID + " TEXT NOT NULL, " +
                COLUMN_IS_READ + " BOOLEAN NOT NULL, " +
                COLUMN_IS_CONFIRMED + " BOOLEAN NOT NULL, " +
                COLUMN_CONFIRMED_DATE + " TEXT" + ");";
    }
}
