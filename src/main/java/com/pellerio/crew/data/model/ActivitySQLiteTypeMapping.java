/*
 * Puts the three Activity resolvers into one StorIO type mapping, so puts, gets and deletes of
 * Activity all use the activities table.
 */
package com.pellerio.crew.data.model;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

public class ActivitySQLiteTypeMapping extends SQLiteTypeMapping<Activity> {
    public ActivitySQLiteTypeMapping() {
        super(new ActivityStorIOSQLitePutResolver(),
                new ActivityStorIOSQLiteGetResolver(),
                new ActivityStorIOSQLiteDeleteResolver());
    }
}
