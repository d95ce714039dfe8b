/*
 * Defines the SQLite schema for the elearnings table, with one row per e-learning module holding
 * its name, category, module number, two sort positions and three availability flags. It provides
 * queries to read all modules or one module by moduleid. The wholesale removal drops the table
 * rather than emptying it.
 */
package com.pellerio.crew.data.local.tables;

import com.pushtorefresh.storio.sqlite.queries.Query;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;

public class ElearningTable {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_MODULEID = "moduleid";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_CATEGORYNAME = "category_name";
    public static final String COLUMN_SORT_ORDER = "sort_order";
    public static final String COLUMN_ISHTML5 = "is_html_5";
    public static final String COLUMN_ENABLEDONLINE = "enabled_online";
    public static final String COLUMN_REQUIREDFORUSER = "required_for_user";
    public static final String COLUMN_MODULENUMBER = "modulenumber";
    public static final String COLUMN_CATEGORYSORTORDER = "categorysortorder";
    public static final String TABLE = "elearnings";

    public static final Query QUERY_ALL = Query.builder().table(TABLE).build();//getAll
    /**
     * Because this drops the table, getCreateTableQuery's statement has to run again before
     * QUERY_ALL or getQueryById can succeed. IF EXISTS avoids an error when the table is already
     * gone.
     */
    public static final RawQuery QUERY_DELETE_ALL = RawQuery.builder().query("DROP TABLE IF EXISTS " + TABLE).build();//getDeleteAll

    private ElearningTable() {
        throw new IllegalStateException("No instances please");
    }

    /**
     * This matches moduleid, which has no unique constraint, so more than one row can come back.
     */
    public static Query getQueryById(String elearningId) {
        return Query.builder()
                .table(TABLE)
                .where(COLUMN_MODULEID + " = ?")
                .whereArgs(elearningId)
                .build();
    }


    /**
     * sort_order and categorysortorder are INTEGER, so ordering by them is numeric; modulenumber
     * is TEXT and orders as a string. In SQLite the three BOOLEAN flags take NUMERIC affinity.
     */
    public static String getCreateTableQuery() {
        return "CREATE TABLE " + TABLE + "(" +
                COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY, " +
                COLUMN_MODULEID + " TEXT NOT NULL, " +
                COLUMN_NAME + " TEXT NOT NULL, " +
                COLUMN_CATEGORYNAME + " TEXT NOT NULL, " +
                COLUMN_SORT_ORDER + " INTEGER NOT NULL, " +
                COLUMN_ISHTML5 + " BOOLEAN NOT NULL, " +
                COLUMN_ENABLEDONLINE + " BOOLEAN NOT NULL, " +
                COLUMN_REQUIREDFORUSER + " BOOLEAN NOT NULL, " +
                COLUMN_MODULENUMBER + " TEXT NOT NULL, " +
                COLUMN_CATEGORYSORTORDER + " INTEGER NOT NULL" +  ");";
    }

}
