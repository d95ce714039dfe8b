/*
 * Turns the current cursor row of the "details" table back into a Details object. Each column is
 * copied into its package-private field by column name, so the column order of the query does not
 * matter.
 */
package com.pellerio.crew.data.model;

import android.database.Cursor;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

public class DetailsStorIOSQLiteGetResolver extends DefaultGetResolver<Details> {

@Override
public Details mapFromCursor(Cursor cursor) {
        Details object = new Details();
        // Every column named here must be in the query's result, since each is looked up by name.
        // Int columns go straight into primitive fields with no null check.
        object.minimumGT = cursor.getInt(cursor.getColumnIndex("min_gt"));
        object.minimumKW = cursor.getInt(cursor.getColumnIndex("min_kw"));
        object.flagState = cursor.getString(cursor.getColumnIndex("flag_state"));
        object.rankName = cursor.getString(cursor.getColumnIndex("rank_name"));
        object.elearningId = cursor.getString(cursor.getColumnIndex("elearning_id"));
        object.proficiencyName = cursor.getString(cursor.getColumnIndex("proficiency_name"));
        object.number = cursor.getString(cursor.getColumnIndex("number"));
        object.minimumCompleted = cursor.getInt(cursor.getColumnIndex("min_completed"));
        object.issuingCountry = cursor.getString(cursor.getColumnIndex("issuing_country"));
        object.activityId = cursor.getString(cursor.getColumnIndex("activity_id"));
        object.guidelines = cursor.getString(cursor.getColumnIndex("guidelines"));
        object.deadline = cursor.getString(cursor.getColumnIndex("deadline"));
        object.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
        // Booleans are stored as integers; only a stored 1 becomes true, and any other number,
        // such as 2, reads as false.
        object.criticalForRank = cursor.getInt(cursor.getColumnIndex("critical_for_rank")) == 1;
        object.engineTypeName = cursor.getString(cursor.getColumnIndex("engine_type_name"));
        object.readyToBeAssessed = cursor.getInt(cursor.getColumnIndex("ready_to_be_assessed")) == 1;
        object.proficiencyPath = cursor.getString(cursor.getColumnIndex("proficiency_path"));
        object.minimumScore = cursor.getInt(cursor.getColumnIndex("min_score"));
        object.testType = cursor.getString(cursor.getColumnIndex("test_type"));
        object.minimumMonths = cursor.getInt(cursor.getColumnIndex("min_month"));
        object.detailsId = cursor.getString(cursor.getColumnIndex("details_id"));
        object.name = cursor.getString(cursor.getColumnIndex("name"));
        object.installationTypeName = cursor.getString(cursor.getColumnIndex("installation_type_name"));
        // _id is the only column checked for null, so a row without a key leaves id null instead
        // of forcing a number into it.
        if (!cursor.isNull(cursor.getColumnIndex("_id"))) {
                object.id = cursor.getLong(cursor.getColumnIndex("_id"));
        }
        object.testName = cursor.getString(cursor.getColumnIndex("test_name"));
        object.formName = cursor.getString(cursor.getColumnIndex("form_name"));
        return object;
        }
        }
