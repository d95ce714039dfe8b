/*
 * Defines the SQLite schema for the elearningdetails table, which holds descriptive text fields
 * for each e-learning module keyed by moduleid. It provides queries to read all rows or one
 * module's rows, to delete by module id, and to remove the whole table.
 */
package com.pellerio.crew.data.local.tables;

import com.pushtorefresh.storio.sqlite.queries.Query;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;

public class ElearningDetailsTable {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_MODULEID = "moduleid";
    public static final String COLUMN_TSREVISION = "TsRevision";
    public static final String COLUMN_PRODDESCRIPTION = "ProdDescription";
    public static final String COLUMN_TSLEGISLATION = "TsLegislation";
    public static final String COLUMN_TSLEARNINGOBJECTIVES = "TsLearningObjectives";
    public static final String COLUMN_TSLANGUAGE = "TsLanguage";
    public static final String COLUMN_SPCOURSES = "SpCourses";
    public static final String COLUMN_TSTARGETGROUPS = "TsTargetGroups";
    public static final String COLUMN_TSCREDITS = "TsCredits";
    public static final String COLUMN_DURATION = "duration";

    public static final String TABLE = "elearningdetails";

    public static final Query QUERY_ALL = Query.builder().table(TABLE).build();//getAll
    /**
     * This drops the table itself instead of deleting its rows. The statement from
     * getCreateTableQuery must therefore run again before QUERY_ALL or any other query on this
     * table can succeed. IF EXISTS keeps a repeated drop from raising an error.
     */
    public static final RawQuery QUERY_DELETE_ALL = RawQuery.builder().query("DROP TABLE IF EXISTS " + TABLE).build();//getDeleteAll

    private ElearningDetailsTable() {
        throw new IllegalStateException("No instances please");
    }

    /**
     * The parameter is matched against moduleid, the same column that deleteById filters on.
     */
    public static Query getQueryById(String elearningId) {
        return Query.builder()
                .table(TABLE)
                .where(COLUMN_MODULEID + " = ?")
                .whereArgs(elearningId)
                .build();
    }
    /**
     * A raw DELETE statement with the module id bound to the placeholder; it removes every row
     * whose moduleid matches.
     */
    public static RawQuery deleteById(String moduleId) {
        return  RawQuery.builder().query("DELETE FROM " + TABLE + " WHERE " + COLUMN_MODULEID + " = ?").args(moduleId).build();
    }

    /**
     * Every column is NOT NULL, and every column apart from _id is TEXT, duration included, so any
     * numeric value is stored as a string.
     */
    public static String getCreateTableQuery() {
        return "CREATE TABLE " + TABLE + "(" +
                COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY, " +
                COLUMN_MODULEID + " TEXT NOT NULL, " +
                COLUMN_TSREVISION + " TEXT NOT NULL," +
                COLUMN_PRODDESCRIPTION + " TEXT NOT NULL," +
                COLUMN_TSLEGISLATION + " TEXT NOT NULL," +
                COLUMN_TSLEARNINGOBJECTIVES + " TEXT NOT NULL," +
                COLUMN_TSLANGUAGE + " TEXT NOT NULL," +
                COLUMN_SPCOURSES + " TEXT NOT NULL," +
                COLUMN_TSTARGETGROUPS + " TEXT NOT NULL," +
                COLUMN_TSCREDITS + " TEXT NOT NULL," +
                COLUMN_DURATION + " TEXT NOT NULL" +  ");";
    }
}
