/*
 * Tells StorIO how to write an Activity: the insert and update queries both name the activities
 * table, the update picks its row by _id, and mapToContentValues supplies the column values for
 * either one.
 */
package com.pellerio.crew.data.model;

import android.content.ContentValues;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class ActivityStorIOSQLitePutResolver extends DefaultPutResolver<Activity> {

    @Override
    public InsertQuery mapToInsertQuery(Activity object) {
        return InsertQuery.builder()
                .table("activities")
                .build();
    }

    @Override
    public UpdateQuery mapToUpdateQuery(Activity object) {
        return UpdateQuery.builder()
                .table("activities")
                .where("_id = ?")
                .whereArgs(object.id)
                .build();
    }

    @Override
    public ContentValues mapToContentValues(Activity object) {
        // The capacity of 5 matches the five columns put below. A new column needs a put here and
        // a read in the get resolver.
        ContentValues contentValues = new ContentValues(5);

        contentValues.put("activity_type_id", object.activityTypeId);
        contentValues.put("activity_id", object.activityId);
        contentValues.put("_id", object.id);
        contentValues.put("activity_display_type", object.activityTypeDisplayName);
        contentValues.put("schedule_id", object.scheduleId);

        return contentValues;
    }
}
