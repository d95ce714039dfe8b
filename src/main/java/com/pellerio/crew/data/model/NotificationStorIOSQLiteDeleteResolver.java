/*
 * Deletes a Notification by its local _id alone; the other fields, including notificationId, play
 * no part in finding the row.
 */
package com.pellerio.crew.data.model;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;

public class NotificationStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Notification> {

    @Override
    public DeleteQuery mapToDeleteQuery(Notification object) {
        return DeleteQuery.builder()
                .table("Notifications")
                .where("_id = ?")
                .whereArgs(object.id)
                .build();
    }
}
