/*
 * Defines the SQLite schema for the details table, where each row holds the detail record of an
 * activity: proficiency, rank, engine, test and form fields, plus several numeric minimums. StorIO
 * queries read every row or the rows of one activity id, and delete all rows or those of one
 * activity id. The queries and the CREATE statement share the column constants, so a row stored
 * under these names is found through activity_id.
 */
package com.pellerio.crew.data.local.tables;

import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;
import com.pushtorefresh.storio.sqlite.queries.Query;

public class DetailsTable {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ACTIVITY_ID = "activity_id";
    public static final String COLUMN_DETAILS_ID = "details_id";
    public static final String COLUMN_ELEARNING_ID = "elearning_id";
    public static final String COLUMN_PROFICIENCY_NAME = "proficiency_name";
    public static final String COLUMN_PROFICIENCY_PATH = "proficiency_path";
    public static final String COLUMN_CRITICAL_FOR_RANK = "critical_for_rank";
    public static final String COLUMN_GUIDELINES = "guidelines";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_READY_TO_BE_ASSESSED = "ready_to_be_assessed";
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_START_DATE = "start_date";
    public static final String COLUMN_DEADLINE = "deadline";
    public static final String COLUMN_MIN_SCORE = "min_score";
    public static final String COLUMN_MIN_COMPLETED = "min_completed";
    public static final String COLUMN_INSTALLATION_TYPE_NAME = "installation_type_name";
    public static final String COLUMN_RANK_NAME = "rank_name";
    public static final String COLUMN_MIN_MONTH = "min_month";
    public static final String COLUMN_ENGINE_TYPE_NAME = "engine_type_name";
    public static final String COLUMN_MIN_GT = "min_gt";
    public static final String COLUMN_MIN_KW = "min_kw";
    public static final String COLUMN_TEST_TYPE = "test_type";
    public static final String COLUMN_TEST_NAME = "test_name";
    public static final String COLUMN_ISSUING_COUNTRY = "issuing_country";
    public static final String COLUMN_FLAG_STATE = "flag_state";
    public static final String COLUMN_FORM_NAME = "form_name";
    public static final String TABLE = "details";

    /**
     * Selects every row; QUERY_DELETE_ALL empties the table without dropping it.
     */
    public static final Query QUERY_ALL = Query.builder().table(TABLE).build();//getAll
    public static final DeleteQuery QUERY_DELETE_ALL = DeleteQuery.builder().table(TABLE).build();//getDeleteAll

    private DetailsTable() {
        throw new IllegalStateException("No instances please");
    }

    /**
     * This filters on activity_id, not the _id key. activity_id has no unique constraint, so one
     * call can return several detail rows for the same activity.
     */
    public static Query getQueryById(String activityId) {
        return Query.builder()
                .table(TABLE)
                .where(COLUMN_ACTIVITY_ID + " = ?")
                .whereArgs(activityId)
                .build();
    }

    /**
     * Deletes every detail row that shares the activity id, which is the same set of rows
     * getQueryById returns for that argument.
     */
    public static DeleteQuery getDeleteQueryById(String activityId) {
        return DeleteQuery.builder()
                .table(DetailsTable.TABLE)
                .where(DetailsTable.COLUMN_ACTIVITY_ID + " = ?")
                .whereArgs(activityId)
                .build();
    }

    /**
     * Besides _id, nine columns are NOT NULL: activity_id, details_id, critical_for_rank,
     * ready_to_be_assessed, min_score, min_completed, min_month, min_gt and min_kw. An insert that
     * leaves any of them null fails, while every other column accepts null. start_date and
     * deadline are TEXT, so SQL ordering or comparison on them works on the string form, not on a
     * date type.
     */
    public static String getCreateTableQuery() {
        return "CREATE TABLE " + TABLE + "(" +
                COLUMN_ID + " INTEGER NOT NULL PRIMARY KEY, " +
                COLUMN_ACTIVITY_ID + " TEXT NOT NULL, " +
                COLUMN_DETAILS_ID + " TEXT NOT NULL, " +
                COLUMN_ELEARNING_ID + " TEXT, " +
                COLUMN_PROFICIENCY_NAME + " TEXT, " +
                COLUMN_PROFICIENCY_PATH + " TEXT, " +
                COLUMN_CRITICAL_FOR_RANK + " BOOLEAN NOT NULL, " +
                COLUMN_GUIDELINES + " TEXT, " +
                COLUMN_NAME + " TEXT, " +
                COLUMN_READY_TO_BE_ASSESSED + " BOOLEAN NOT NULL, " +
                COLUMN_NUMBER + " TEXT, " +
                COLUMN_START_DATE + " TEXT, " +
                COLUMN_DEADLINE + " TEXT, " +
                COLUMN_MIN_SCORE + " INTEGER NOT NULL, " +
                COLUMN_MIN_COMPLETED + " INTEGER NOT NULL, " +
                COLUMN_INSTALLATION_TYPE_NAME + " TEXT, " +
                COLUMN_RANK_NAME + " TEXT, " +
                COLUMN_MIN_MONTH + " INTEGER NOT NULL, " +
                COLUMN_ENGINE_TYPE_NAME + " TEXT, " +
                COLUMN_MIN_GT + " INTEGER NOT NULL, " +
                COLUMN_MIN_KW + " INTEGER NOT NULL, " +
                COLUMN_TEST_TYPE + " TEXT, " +
                COLUMN_TEST_NAME + " TEXT, " +
                COLUMN_ISSUING_COUNTRY + " TEXT, " +
                COLUMN_FLAG_STATE + " TEXT, " +
                COLUMN_FORM_NAME + " TEXT" + ");";
    }
}
