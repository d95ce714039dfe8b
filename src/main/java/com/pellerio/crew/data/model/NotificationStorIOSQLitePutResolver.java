/*
 * Tells StorIO how to save a Notification: the insert targets the Notifications table, the update
 * matches the row by _id, and both take their values from mapToContentValues. StorIO's
 * DefaultPutResolver decides which of the two runs; this class does not.
 */
package com.pellerio.crew.data.model;

import android.content.ContentValues;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class NotificationStorIOSQLitePutResolver extends DefaultPutResolver<Notification> {

    @Override
    public InsertQuery mapToInsertQuery(Notification object) {
        return InsertQuery.builder()
                .table("Notifications")
                .build();
    }

    @Override
    public UpdateQuery mapToUpdateQuery(Notification object) {
        return UpdateQuery.builder()
                .table("Notifications")
                .where("_id = ?")
                .whereArgs(object.id)
                .build();
    }

    @Override
    public ContentValues mapToContentValues(Notification object) {
        // Capacity 10 matches the ten columns put below; a new column needs a put here and a
        // matching read in the get resolver.
        ContentValues contentValues = new ContentValues(10);

        contentValues.put("is_read", object.isRead);
        contentValues.put("date_added", object.dateAdded);
        contentValues.put("subject", object.subject);
        contentValues.put("is_confirmed", object.isConfirmed);
        contentValues.put("element_id", object.elementId);
        // _id is written as well, so an update rewrites the key with the same value it was matched
        // on.
        contentValues.put("_id", object.id);
        contentValues.put("notification_id", object.notificationId);
        contentValues.put("confirmed_date", object.confirmedDate);
        contentValues.put("type", object.type);
        contentValues.put("message", object.message);
        return contentValues;
    }
}
