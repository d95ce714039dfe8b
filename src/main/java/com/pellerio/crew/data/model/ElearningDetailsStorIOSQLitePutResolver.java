/*
 * Maps an ElearningDetails object onto the StorIO put operation for the "elearningdetails" table.
 * The insert query names only the table, the update query picks rows by "_id", and
 * mapToContentValues supplies the eleven column values that either query writes. All column names
 * come from ElearningDetailsSQLiteTypeMapping, so they match the names the get resolver reads
 * back.
 */
package com.pellerio.crew.data.model;

import static com.pellerio.crew.data.model.ElearningDetailsSQLiteTypeMapping.*;

import android.content.ContentValues;

import com.pushtorefresh.storio.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio.sqlite.queries.UpdateQuery;

public class ElearningDetailsStorIOSQLitePutResolver extends DefaultPutResolver<ElearningDetails> {

    /**
     * {@inheritDoc}
     */
    @Override
    public InsertQuery mapToInsertQuery(ElearningDetails object) {
        return InsertQuery.builder()
                .table(ElearningDetailsSQLiteTypeMapping.TABLE)
                .build();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UpdateQuery mapToUpdateQuery(ElearningDetails object) {
        // Matches on "_id" with object.id bound as the argument.
        return UpdateQuery.builder()
                .table(ElearningDetailsSQLiteTypeMapping.TABLE)
                .where(COLUMN_ID + " = ?")
                .whereArgs(object.id)
                .build();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ContentValues mapToContentValues(ElearningDetails object) {
        // The capacity of 11 matches the eleven puts below.
        ContentValues contentValues = new ContentValues(11);

        contentValues.put(TSLEARNINGOBJECTIVES, object.tsLearningObjectives);
        contentValues.put(COLUMN_DURATION, object.duration);
        contentValues.put(TSLEGISLATION, object.tsLegislation);
        contentValues.put(TSLANGUAGE, object.tsLanguage);
        contentValues.put(TSCREDITS, object.tsCredits);
        contentValues.put(TSTARGETGROUPS, object.tsTargetGroups);
        // The id is written too; if id is null, the column is given NULL.
        contentValues.put(COLUMN_ID, object.id);
        contentValues.put(MODULEID, object.moduleid);
        contentValues.put(TSREVISION, object.tsRevision);
        contentValues.put(PRODDESCRIPTION, object.prodDescription);
        contentValues.put(SPCOURSES, object.spCourses);
        return contentValues;
    }
}
