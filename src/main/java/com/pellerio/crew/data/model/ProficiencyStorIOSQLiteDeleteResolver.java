/*
 * Deletes a Proficiency by its local _id alone, so two objects that are equal by name and counts
 * can still target different rows.
 */
package com.pellerio.crew.data.model;

import com.pushtorefresh.storio.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio.sqlite.queries.DeleteQuery;

public class ProficiencyStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Proficiency> {

    @Override
    public DeleteQuery mapToDeleteQuery(Proficiency object) {
        return DeleteQuery.builder()
                .table("proficiencies")
                .where("_id = ?")
                .whereArgs(object.id)
                .build();
    }
}
