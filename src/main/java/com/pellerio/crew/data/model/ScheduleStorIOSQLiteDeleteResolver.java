/*
 * Deletes a Schedule by its local _id alone; the API's scheduleId plays no part in finding the
 * row.
 */
package com.pellerio.crew.data.model;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;

public class ScheduleStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Schedule> {

    @Override
    public DeleteQuery mapToDeleteQuery(Schedule object) {
        return DeleteQuery.builder()
                .table("schedules")
                .where("_id = ?")
                .whereArgs(object.id)
                .build();
    }
}
