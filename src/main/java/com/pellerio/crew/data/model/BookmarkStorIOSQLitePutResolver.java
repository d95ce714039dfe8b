/*
 * Tells StorIO how to write a Bookmark: inserts and updates both go to the bookmarks table,
 * updates pick their row by _id, and mapToContentValues gives the column values.
 */
package com.pellerio.crew.data.model;

import android.content.ContentValues;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class BookmarkStorIOSQLitePutResolver extends DefaultPutResolver<Bookmark> {

    @Override
    public InsertQuery mapToInsertQuery(Bookmark object) {
        return InsertQuery.builder()
                .table("bookmarks")
                .build();
    }

    @Override
    public UpdateQuery mapToUpdateQuery(Bookmark object) {
        return UpdateQuery.builder()
                .table("bookmarks")
                .where("_id = ?")
                .whereArgs(object.id)
                .build();
    }

    @Override
    public ContentValues mapToContentValues(Bookmark object) {
        // The capacity of 4 matches the four columns put below.
        ContentValues contentValues = new ContentValues(4);

        contentValues.put("bookmark", object.bookmark);
        // A null Boolean is put as null. true and false are stored as the SQLite integers 1 and 0,
        // which the get resolver maps back.
        contentValues.put("syncronized", object.syncronized);
        contentValues.put("_id", object.id);

        contentValues.put("moduleid", object.moduleid);

        return contentValues;
    }
}
