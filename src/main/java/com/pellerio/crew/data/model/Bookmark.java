/*
 * Bookmark record that StorIO stores in the bookmarks table and Gson reads under the key constants
 * below.
 */
package com.pellerio.crew.data.model;

import com.google.gson.annotations.SerializedName;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteColumn;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteType;

@StorIOSQLiteType(table = "bookmarks")
public class Bookmark {
    /**
     * JSON keys: moduleid comes from Id, bookmark from Name, and syncronized from CategoryName.
     */
    public final static String MODULEID = "Id";
    public final static String BOOKMARK = "Name";
    public final static String SYNCRONIZED = "CategoryName";


    @SerializedName(MODULEID)
    @StorIOSQLiteColumn(name = "moduleid")
    String moduleid;

    @SerializedName(BOOKMARK)
    @StorIOSQLiteColumn(name = "bookmark")
    String bookmark;

    /**
     * A boxed Boolean, so it is null when the JSON key or the database value is absent, and a
     * caller that unboxes getSyncronized must handle that case.
     */
    @SerializedName(SYNCRONIZED)
    @StorIOSQLiteColumn(name = "syncronized")
    Boolean syncronized;

    /**
     * Package-private with no accessors; the resolvers read and set it directly.
     */
    @StorIOSQLiteColumn(key = true, name = "_id")
    Long id;


    public String getModuleId() {
        return moduleid;
    }

    public void setModuleid(String moduleid) {
        this.moduleid = moduleid;
    }

    public String getBookmark() {
        return bookmark;
    }

    public void setBookmark(String bookmark) {
        this.bookmark = bookmark;
    }

    public void setSyncronized(Boolean syncronized) {
        this.syncronized = syncronized;
    }

    public Boolean getSyncronized() {
        return syncronized;
    }
}
