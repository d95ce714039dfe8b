/*
 * Maps an ElearningList object onto the StorIO put operation for the "elearnings" table. The
 * insert query names only the table, the update query picks rows by "_id", and mapToContentValues
 * supplies the ten column values. Column names come from ElearningListSQLiteTypeMapping, so they
 * match what the get resolver reads.
 */
package com.pellerio.crew.data.model;

import static com.pellerio.crew.data.model.ElearningListSQLiteTypeMapping.*;

import android.content.ContentValues;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class ElearningListStorIOSQLitePutResolver extends DefaultPutResolver<ElearningList> {

    /**
     * {@inheritDoc}
     */
    @Override
    public InsertQuery mapToInsertQuery(ElearningList object) {
        return InsertQuery.builder()
                .table(ElearningListSQLiteTypeMapping.TABLE)
                .build();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UpdateQuery mapToUpdateQuery(ElearningList object) {
        // Matches on "_id" with object.id bound as the argument.
        return UpdateQuery.builder()
                .table(ElearningListSQLiteTypeMapping.TABLE)
                .where(COLUMN_ID + " = ?")
                .whereArgs(object.id)
                .build();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ContentValues mapToContentValues(ElearningList object) {
        // The capacity of 10 matches the ten puts below.
        ContentValues contentValues = new ContentValues(10);

        // A null Boolean is stored as NULL. The get resolver reads non-NULL values back as true
        // only when the stored integer is 1.
        contentValues.put(IS_HTML5, object.isHTML5);
        contentValues.put(CATEGORY_NAME, object.categoryName);
        contentValues.put(ENABLED_ONLINE, object.enabledOnline);
        contentValues.put(MODULENUMBER, object.modulenumber);
        contentValues.put(COLUMN_REQUIREDFORUSER, object.requiredForUser);
        contentValues.put(COLUMN_NAME, object.name);
        contentValues.put(COLUMN_ID, object.id);
        // Reads the raw field rather than the getter, so a -1 is stored as -1, not 1000.
        contentValues.put(CATEGORYSORTORDER, object.categorySortOrder);
        contentValues.put(MODULEID, object.moduleid);
        contentValues.put(SORT_ORDER, object.sortOrder);
        return contentValues;
    }
}
