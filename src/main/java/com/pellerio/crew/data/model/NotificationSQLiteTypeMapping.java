/*
 * Bundles the Notification put, get and delete resolvers into one StorIO type mapping, so that
 * StorIO can store and load Notification objects with it.
 */
package com.pellerio.crew.data.model;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

public class NotificationSQLiteTypeMapping extends SQLiteTypeMapping<Notification> {

    public NotificationSQLiteTypeMapping() {
        super(new NotificationStorIOSQLitePutResolver(),
                new NotificationStorIOSQLiteGetResolver(),
                new NotificationStorIOSQLiteDeleteResolver());
    }
}
