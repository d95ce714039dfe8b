/*
 * Builds a Bookmark from the current cursor row, finding each column by name.
 */
package com.pellerio.crew.data.model;

import android.database.Cursor;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

public class BookmarkStorIOSQLiteGetResolver extends DefaultGetResolver<Bookmark> {

    @Override
    public Bookmark mapFromCursor(Cursor cursor) {
        Bookmark object = new Bookmark();

        object.bookmark = cursor.getString(cursor.getColumnIndex("bookmark"));

        // A NULL value stays a null Boolean. Otherwise only the integer 1 reads as true, and 0 or
        // any other number reads as false.
        if (!cursor.isNull(cursor.getColumnIndex("syncronized"))) {
            object.syncronized = cursor.getInt(cursor.getColumnIndex("syncronized")) == 1;
        }

        // Skipping a NULL _id leaves id null rather than a number.
        if (!cursor.isNull(cursor.getColumnIndex("_id"))) {
            object.id = cursor.getLong(cursor.getColumnIndex("_id"));
        }

        object.moduleid = cursor.getString(cursor.getColumnIndex("moduleid"));

        return object;
    }
}
