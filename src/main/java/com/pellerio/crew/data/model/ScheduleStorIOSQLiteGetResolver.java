/*
 * Turns one row of the schedules table into a Schedule by writing each column into the
 * package-private fields, bypassing the setters. Every named column must be present in the cursor.
 */
package com.pellerio.crew.data.model;

import android.database.Cursor;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

public class ScheduleStorIOSQLiteGetResolver extends DefaultGetResolver<Schedule> {

    @Override
    public Schedule mapFromCursor(Cursor cursor) {
        Schedule object = new Schedule();

        // Both flags below become true only for a stored 1; any other value gives false.
        object.proficiencyName = cursor.getString(cursor.getColumnIndex("proficiency_name"));
        //noinspection SimplifiableConditionalExpression
        object.readyToBeAssessed = cursor.getInt(cursor.getColumnIndex("ready_to_be_assessed")) == 1;
        object.activityType = cursor.getString(cursor.getColumnIndex("activity_type"));
        // Assigned directly, so a NULL column leaves proficiencyPath null, although
        // setProficiencyPath would store an empty string.
        object.proficiencyPath = cursor.getString(cursor.getColumnIndex("proficiency_path"));
        if (!cursor.isNull(cursor.getColumnIndex("_id"))) {
            //noinspection UnnecessaryUnboxing
            object.id = cursor.getLong(cursor.getColumnIndex("_id"));
        }
        //noinspection SimplifiableConditionalExpression
        object.isItr = cursor.getInt(cursor.getColumnIndex("is_itr")) == 1;
        object.deadline = cursor.getString(cursor.getColumnIndex("deadline"));
        object.scheduleId = cursor.getString(cursor.getColumnIndex("schedule_id"));
        return object;
    }
}
