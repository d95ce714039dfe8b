/*
 * Builds the StorIO delete for an Activity: it targets the activities row whose _id equals the
 * object's id, and no other field is consulted.
 */
package com.pellerio.crew.data.model;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;

public class ActivityStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Activity> {

    @Override
    public DeleteQuery mapToDeleteQuery(Activity object) {
        return DeleteQuery.builder()
                .table("activities")
                .where("_id = ?")
                .whereArgs(object.id)
                .build();
    }
}
