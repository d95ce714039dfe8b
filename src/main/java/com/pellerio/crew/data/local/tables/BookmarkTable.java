/*
 * Defines the SQLite schema for the bookmarks table, which holds one bookmark string per module id
 * along with a synchronised flag. It also provides StorIO queries that read all rows, read by
 * module id, or delete rows by module id.
 */
package com.pellerio.crew.data.local.tables;

import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;
import com.pushtorefresh.storio.sqlite.queries.Query;

public class BookmarkTable {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_MODULEID = "moduleid";
    public static final String COLUMN_BOOKMARK = "bookmark";
    public static final String COLUMN_SYNCRONIZED = "syncronized";
    public static final String TABLE = "bookmarks";

    public static final Query QUERY_ALL = Query.builder().table(TABLE).build();//getAll
    public static final DeleteQuery QUERY_DELETE_ALL = DeleteQuery.builder().table(TABLE).build();//getDeleteAll

    private BookmarkTable() {
        throw new IllegalStateException("No instances please");
    }

    /**
     * The literal "moduleid" has the same value as COLUMN_MODULEID but is not tied to it. Renaming
     * that column means changing this string and the one in getDeleteBookmarkByModuleId as well.
     */
    public static Query getQueryById(String moduleId) {
        return Query.builder()
                .table(TABLE)
                .where("moduleid" + " = ?")
                .whereArgs(moduleId)
                .build();
    }
    public static DeleteQuery getDeleteBookmarkByModuleId(String moduleId) {
        return DeleteQuery.builder()
                .table(BookmarkTable.TABLE)
                .where("moduleid" + " = ?")
                .whereArgs(moduleId)
                .build();
    }

    /**
     * SQLite has no boolean storage class, so the BOOLEAN column takes NUMERIC affinity.
     */
    public static String getCreateTableQuery() {
        return "CREATE TABLE " + TABLE + "(" +
                COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY, " +
                COLUMN_MODULEID + " TEXT NOT NULL, " +
                COLUMN_BOOKMARK + " TEXT NOT NULL, " +
                COLUMN_SYNCRONIZED + " BOOLEAN NOT NULL" + ");";
    }
}
