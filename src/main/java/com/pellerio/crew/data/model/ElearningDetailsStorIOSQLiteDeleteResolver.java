/*
 * Builds the StorIO delete query for an ElearningDetails object. It removes the rows in
 * "elearningdetails" whose "_id" equals the object's id, which is passed as a bound argument.
 */
package com.pellerio.crew.data.model;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;

public class ElearningDetailsStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<ElearningDetails> {

    /**
     * {@inheritDoc}
     */
    @Override
    public DeleteQuery mapToDeleteQuery(ElearningDetails object) {
        return DeleteQuery.builder()
                .table(ElearningDetailsSQLiteTypeMapping.TABLE)
                .where(ElearningDetailsSQLiteTypeMapping.COLUMN_ID + " = ?")
                .whereArgs(object.id)
                .build();
    }
}
