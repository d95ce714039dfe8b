/*
 * Rebuilds an ElearningList object from the current cursor row. Columns are looked up by the names
 * in ElearningListSQLiteTypeMapping, and values are assigned straight to the package-private
 * fields. Boolean and key columns are checked for NULL first, so those fields can stay null.
 */
package com.pellerio.crew.data.model;

import static com.pellerio.crew.data.model.ElearningListSQLiteTypeMapping.*;

import android.database.Cursor;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

/**
 * StorIO Resolver that maps a cursor row to an ElearningList object
 */
public class ElearningListStorIOSQLiteGetResolver extends DefaultGetResolver<ElearningList> {

    /**
     * {@inheritDoc}
     */
    @Override
    public ElearningList mapFromCursor(Cursor cursor) {
        ElearningList object = new ElearningList();
        // Booleans are stored as integers. Only 1 reads back as true; 0 or any other non-NULL
        // value gives false, and NULL leaves the field null.
        int isHTML5Index = cursor.getColumnIndex(IS_HTML5);
        if (!cursor.isNull(isHTML5Index)) {
            object.isHTML5 = cursor.getInt(isHTML5Index) == 1;
        }

        object.categoryName = cursor.getString(cursor.getColumnIndex(CATEGORY_NAME));
        int enabledOnlineIndex = cursor.getColumnIndex(ENABLED_ONLINE);
        if (!cursor.isNull(enabledOnlineIndex)) {
            object.enabledOnline = cursor.getInt(enabledOnlineIndex) == 1;
        }
        object.modulenumber = cursor.getString(cursor.getColumnIndex(MODULENUMBER));
        int requiredForUserIndex = cursor.getColumnIndex(COLUMN_REQUIREDFORUSER);
        if (!cursor.isNull(requiredForUserIndex)) {
            object.requiredForUser = cursor.getInt(requiredForUserIndex) == 1;
        }
        object.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
        int idIndex = cursor.getColumnIndex(COLUMN_ID);
        if (!cursor.isNull(idIndex)) {
            object.id = cursor.getLong(idIndex);
        }
        // The two int fields are read without a NULL check because primitives cannot hold null. A
        // stored -1 arrives here unchanged and is turned into 1000 only by getCategorySortOrder.
        object.categorySortOrder = cursor.getInt(cursor.getColumnIndex(CATEGORYSORTORDER));
        object.moduleid =cursor.getString(cursor.getColumnIndex(MODULEID));
        object.sortOrder = cursor.getInt(cursor.getColumnIndex(SORT_ORDER));
        return object;
    }
}
