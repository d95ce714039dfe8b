/*
 * Turns one row of the proficiencies table into a Proficiency by writing each column into the
 * package-private fields. Every named column must exist in the cursor, because getColumnIndex
 * returns -1 for a missing one.
 */
package com.pellerio.crew.data.model;

import android.database.Cursor;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

public class ProficiencyStorIOSQLiteGetResolver extends DefaultGetResolver<Proficiency> {

    @Override
    public Proficiency mapFromCursor(Cursor cursor) {
        Proficiency object = new Proficiency();

        object.totalNumber = cursor.getInt(cursor.getColumnIndex("total_number"));
        object.completedNumber = cursor.getInt(cursor.getColumnIndex("completed_number"));
        object.name = cursor.getString(cursor.getColumnIndex("name"));
        // Only id is guarded against NULL, because it is the one boxed field; the int columns are
        // read directly.
        if (!cursor.isNull(cursor.getColumnIndex("_id"))) {
            //noinspection UnnecessaryUnboxing
            object.id = cursor.getLong(cursor.getColumnIndex("_id"));
        }
        object.sortOrder = cursor.getInt(cursor.getColumnIndex("sort_order"));
        object.completedPercent = cursor.getInt(cursor.getColumnIndex("completed_percent"));
        return object;
    }
}
