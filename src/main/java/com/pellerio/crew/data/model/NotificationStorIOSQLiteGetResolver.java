/*
 * Turns one cursor row of the Notifications table into a Notification by writing each column
 * straight into the package-private fields. The cursor must contain every column named here,
 * because getColumnIndex returns -1 for a missing one.
 */
package com.pellerio.crew.data.model;

import android.database.Cursor;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

public class NotificationStorIOSQLiteGetResolver extends DefaultGetResolver<Notification> {

    @Override
    public Notification mapFromCursor(Cursor cursor) {
        Notification object = new Notification();

        // Only a stored 1 becomes true; 0 or any other integer becomes false, and a NULL column
        // leaves isRead null rather than false.
        if (!cursor.isNull(cursor.getColumnIndex("is_read"))) {
            //noinspection SimplifiableConditionalExpression
            object.isRead = cursor.getInt(cursor.getColumnIndex("is_read")) == 1;
        }
        object.dateAdded = cursor.getString(cursor.getColumnIndex("date_added"));
        object.subject = cursor.getString(cursor.getColumnIndex("subject"));
        if (!cursor.isNull(cursor.getColumnIndex("is_confirmed"))) {
            //noinspection SimplifiableConditionalExpression
            object.isConfirmed = cursor.getInt(cursor.getColumnIndex("is_confirmed")) == 1;
        }
        object.elementId = cursor.getString(cursor.getColumnIndex("element_id"));
        // id stays null when _id is NULL; otherwise the long is boxed into the Long field.
        if (!cursor.isNull(cursor.getColumnIndex("_id"))) {
            //noinspection UnnecessaryUnboxing
            object.id = cursor.getLong(cursor.getColumnIndex("_id"));
        }
        object.notificationId = cursor.getString(cursor.getColumnIndex("notification_id"));
        object.confirmedDate = cursor.getString(cursor.getColumnIndex("confirmed_date"));
        object.type = cursor.getString(cursor.getColumnIndex("type"));
        object.message = cursor.getString(cursor.getColumnIndex("message"));
        return object;
    }
}
