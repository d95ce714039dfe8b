/*
 * Builds the StorIO delete for a Bookmark: it targets only the bookmarks row whose _id equals the
 * object's id, and moduleid and the other fields play no part.
 */
package com.pellerio.crew.data.model;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;

public class BookmarkStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Bookmark> {

    @Override
    public DeleteQuery mapToDeleteQuery(Bookmark object) {
        return DeleteQuery.builder()
                .table("bookmarks")
                .where("_id = ?")
                .whereArgs(object.id)
                .build();
    }
}
