/*
 * Deletes the Details row whose _id equals the object's id field, not its detailsId, so the object
 * must carry the key it was read with.
 */
package com.pellerio.crew.data.model;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;

public class DetailsStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Details> {

    @Override
    public DeleteQuery mapToDeleteQuery(Details object) {
        return DeleteQuery.builder()
                .table("details")
                .where("_id = ?")
                .whereArgs(object.id)
                .build();
    }

}
