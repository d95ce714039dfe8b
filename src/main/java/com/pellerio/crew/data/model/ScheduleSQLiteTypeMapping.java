/*
 * Bundles the Schedule put, get and delete resolvers into one StorIO type mapping for the
 * schedules table.
 */
package com.pellerio.crew.data.model;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

public class ScheduleSQLiteTypeMapping extends SQLiteTypeMapping<Schedule> {

    public ScheduleSQLiteTypeMapping() {
        super(new ScheduleStorIOSQLitePutResolver(),
                new ScheduleStorIOSQLiteGetResolver(),
                new ScheduleStorIOSQLiteDeleteResolver());
    }

}
