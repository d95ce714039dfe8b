/*
 * Builds the StorIO delete query for an ElearningList object. It removes the rows in "elearnings"
 * whose "_id" equals the object's id, passed as a bound argument.
 */
package com.pellerio.crew.data.model;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;

public class ElearningListStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<ElearningList> {

    /**
     * {@inheritDoc}
     */
    @Override
    public DeleteQuery mapToDeleteQuery(ElearningList object) {
        return DeleteQuery.builder()
                .table(ElearningListSQLiteTypeMapping.TABLE)
                .where(ElearningListSQLiteTypeMapping.COLUMN_ID + " = ?")
                .whereArgs(object.id)
                .build();
    }
}
