/*
 * Defines the SQLite schema for the proficiencies table, a progress summary per name holding a
 * completed percent, total and completed counts, and a sort position. Only whole-table read and
 * delete queries exist for it.
 */
package com.pellerio.crew.data.local.tables;

import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;
import com.pushtorefresh.storio.sqlite.queries.Query;

public class ProficiencyTable {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_PROFICIENCY_NAME = "name";
    public static final String COLUMN_COMPLETED_PERCENT = "completed_percent";
    public static final String COLUMN_TOTAL_NUMBER = "total_number";
    public static final String COLUMN_COMPLETED_NUMBER = "completed_number";
    public static final String COLUMN_SORT_ORDER = "sort_order";
    public static final String TABLE = "proficiencies";

    public static final Query QUERY_ALL = Query.builder().table(TABLE).build();//getAll
    public static final DeleteQuery QUERY_DELETE_ALL = DeleteQuery.builder().table(TABLE).build();//getDeleteAll

    private ProficiencyTable() {
        throw new IllegalStateException("No instances please");
    }


    /**
     * Every column apart from the name is NOT NULL INTEGER, so completed_percent holds a whole
     * number. The table does not check completed_number against total_number or against the
     * percent.
     */
    public static String getCreateTableQuery() {
        return "CREATE TABLE " + TABLE + "(" +
                COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY, " +
                COLUMN_PROFICIENCY_NAME + " TEXT NOT NULL, " +
                COLUMN_COMPLETED_PERCENT + " INTEGER NOT NULL, " +
                COLUMN_TOTAL_NUMBER + " INTEGER NOT NULL, " +
                COLUMN_COMPLETED_NUMBER + " INTEGER NOT NULL, " +
                COLUMN_SORT_ORDER + " INTEGER NOT NULL" + ");";
    }
}
