/*
 * Maps a Schedule to the StorIO SQLite put operation for the "schedules" table. The base resolver
 * picks between the insert query and the update query, and both write the column values built by
 * mapToContentValues. Updates find the target row by its _id.
 */
package com.pellerio.crew.data.model;

import android.content.ContentValues;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

/**
 * StorIO {@link DefaultPutResolver} implementation for {@link Schedule} object.
 */
public class ScheduleStorIOSQLitePutResolver extends DefaultPutResolver<Schedule> {

    @Override
    public InsertQuery mapToInsertQuery(Schedule object) {
        return InsertQuery.builder()
                .table("schedules")
                .build();
    }

    @Override
    public UpdateQuery mapToUpdateQuery(Schedule object) {
        // The row is matched on _id, and mapToContentValues also writes _id from the same
        // object.id field, so an update hits the row that an earlier insert of this object
        // created.
        return UpdateQuery.builder()
                .table("schedules")
                .where("_id = ?")
                .whereArgs(object.id)
                .build();
    }

    @Override
    public ContentValues mapToContentValues(Schedule object) {
        // The initial capacity of 8 equals the eight columns put below. Adding a column still
        // works, because ContentValues grows as needed.
        ContentValues contentValues = new ContentValues(8);

        contentValues.put("proficiency_name", object.proficiencyName);
        contentValues.put("ready_to_be_assessed", object.readyToBeAssessed);
        contentValues.put("activity_type", object.activityType);
        contentValues.put("proficiency_path", object.proficiencyPath);
        contentValues.put("_id", object.id);
        contentValues.put("is_itr", object.isItr);
        contentValues.put("deadline", object.deadline);
        contentValues.put("schedule_id", object.scheduleId);

        return contentValues;
    }
}
