/*
 * Tells StorIO how to write a Details object: which table an insert targets, how an update finds
 * the existing row, and which column receives each field's value.
 */
package com.pellerio.crew.data.model;

import android.content.ContentValues;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class DetailsStorIOSQLitePutResolver extends DefaultPutResolver<Details> {

@Override
public InsertQuery mapToInsertQuery(Details object) {
        // The insert names only the table; all of the row's values come from mapToContentValues.
        return InsertQuery.builder()
        .table("details")
        .build();
        }

@Override
public UpdateQuery mapToUpdateQuery(Details object) {
        // Updates select the row by the object's local id, not by detailsId, so an object read
        // from the database updates its own row.
        return UpdateQuery.builder()
        .table("details")
        .where("_id = ?")
        .whereArgs(object.id)
        .build();
        }

@Override
public ContentValues mapToContentValues(Details object) {
        // Capacity 26 equals the number of put calls below, one per column including _id.
        ContentValues contentValues = new ContentValues(26);
        contentValues.put("min_gt", object.minimumGT);
        contentValues.put("min_kw", object.minimumKW);
        contentValues.put("flag_state", object.flagState);
        contentValues.put("rank_name", object.rankName);
        contentValues.put("elearning_id", object.elearningId);
        contentValues.put("proficiency_name", object.proficiencyName);
        contentValues.put("number", object.number);
        contentValues.put("min_completed", object.minimumCompleted);
        contentValues.put("issuing_country", object.issuingCountry);
        contentValues.put("activity_id", object.activityId);
        contentValues.put("guidelines", object.guidelines);
        contentValues.put("deadline", object.deadline);
        contentValues.put("start_date", object.startDate);
        // Boolean fields are put as booleans. The get resolver reads them back as integers and
        // treats them as true only when they equal 1.
        contentValues.put("critical_for_rank", object.criticalForRank);
        contentValues.put("engine_type_name", object.engineTypeName);
        contentValues.put("ready_to_be_assessed", object.readyToBeAssessed);
        contentValues.put("proficiency_path", object.proficiencyPath);
        contentValues.put("min_score", object.minimumScore);
        contentValues.put("test_type", object.testType);
        contentValues.put("min_month", object.minimumMonths);
        contentValues.put("details_id", object.detailsId);
        contentValues.put("name", object.name);
        contentValues.put("installation_type_name", object.installationTypeName);
        // id is written too, so an object with a null id puts a null _id into the values.
        contentValues.put("_id", object.id);
        contentValues.put("test_name", object.testName);
        contentValues.put("form_name", object.formName);
        return contentValues;
        }
        }
