/*
 * Puts the three Bookmark resolvers into one StorIO type mapping for the bookmarks table.
 */
package com.pellerio.crew.data.model;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

public class BookmarkSQLiteTypeMapping extends SQLiteTypeMapping<Bookmark>{
    public BookmarkSQLiteTypeMapping() {
        super(new BookmarkStorIOSQLitePutResolver(),
                new BookmarkStorIOSQLiteGetResolver(),
                new BookmarkStorIOSQLiteDeleteResolver());
    }
}
