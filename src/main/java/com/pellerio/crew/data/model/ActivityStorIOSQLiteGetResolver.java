/*
 * Builds an Activity from the current cursor row, finding each column by name, so the column order
 * in the query does not matter.
 */
package com.pellerio.crew.data.model;

import android.database.Cursor;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

public class ActivityStorIOSQLiteGetResolver extends DefaultGetResolver<Activity> {

    @Override
    public Activity mapFromCursor(Cursor cursor) {
        Activity object = new Activity();

        object.activityTypeId = cursor.getInt(cursor.getColumnIndex("activity_type_id"));
        object.activityId = cursor.getString(cursor.getColumnIndex("activity_id"));

        // Reads _id only when the column is not NULL, so a NULL key leaves id null instead of
        // turning it into a number.
        if (!cursor.isNull(cursor.getColumnIndex("_id"))) {
            object.id = cursor.getLong(cursor.getColumnIndex("_id"));
        }

        object.activityTypeDisplayName = cursor.getString(cursor.getColumnIndex("activity_display_type"));
        object.scheduleId = cursor.getString(cursor.getColumnIndex("schedule_id"));

        return object;
    }
}
