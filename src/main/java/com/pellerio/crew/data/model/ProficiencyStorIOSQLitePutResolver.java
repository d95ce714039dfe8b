/*
 * Tells StorIO how to save a Proficiency: inserts go into the proficiencies table, updates match
 * on _id, and mapToContentValues supplies the values for both.
 */
package com.pellerio.crew.data.model;

import android.content.ContentValues;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class ProficiencyStorIOSQLitePutResolver extends DefaultPutResolver<Proficiency> {

    @Override
    public InsertQuery mapToInsertQuery(Proficiency object) {
        return InsertQuery.builder()
                .table("proficiencies")
                .build();
    }

    @Override
    public UpdateQuery mapToUpdateQuery(Proficiency object) {
        return UpdateQuery.builder()
                .table("proficiencies")
                .where("_id = ?")
                .whereArgs(object.id)
                .build();
    }

    @Override
    public ContentValues mapToContentValues(Proficiency object) {
        // Capacity 6 matches the six columns put below, including _id; a new field needs a put
        // here and a read in the get resolver.
        ContentValues contentValues = new ContentValues(6);

        // The int fields are always written as numbers, so a value that was never set is stored as
        // 0 rather than NULL.
        contentValues.put("total_number", object.totalNumber);
        contentValues.put("completed_number", object.completedNumber);
        contentValues.put("name", object.name);
        contentValues.put("_id", object.id);
        contentValues.put("sort_order", object.sortOrder);
        contentValues.put("completed_percent", object.completedPercent);
        return contentValues;
    }
}
