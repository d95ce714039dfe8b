/*
 * Rebuilds an ElearningDetails object from the current cursor row. It looks up each column by the
 * names in ElearningDetailsSQLiteTypeMapping and assigns the values straight to the
 * package-private fields.
 */
package com.pellerio.crew.data.model;

import static com.pellerio.crew.data.model.ElearningDetailsSQLiteTypeMapping.*;

import android.database.Cursor;

import com.pushtorefresh.storio.sqlite.operations.get.DefaultGetResolver;

/**
 * StorIO Resolver that maps a cursor row to an ElearningDetails object
 */
public class ElearningDetailsStorIOSQLiteGetResolver extends DefaultGetResolver<ElearningDetails> {

    /**
     * {@inheritDoc}
     */
    @Override
    public ElearningDetails mapFromCursor(Cursor cursor) {
        // The cursor must already be positioned on a row; this method reads only that row and does
        // not move the cursor.
        ElearningDetails object = new ElearningDetails();
        // String columns are read with getString, so a NULL column comes back as a null field.
        object.tsLearningObjectives = cursor.getString(cursor.getColumnIndex(TSLEARNINGOBJECTIVES));
        object.duration = cursor.getString(cursor.getColumnIndex(COLUMN_DURATION));
        object.tsLegislation = cursor.getString(cursor.getColumnIndex(TSLEGISLATION));
        object.tsLanguage = cursor.getString(cursor.getColumnIndex(TSLANGUAGE));
        object.tsCredits = cursor.getString(cursor.getColumnIndex(TSCREDITS));
        object.tsTargetGroups = cursor.getString(cursor.getColumnIndex(TSTARGETGROUPS));
        // The key is read only when the column is not NULL, so a missing key leaves id null
        // instead of becoming a number.
        int idIndex = cursor.getColumnIndex(COLUMN_ID);
        if (!cursor.isNull(idIndex)) {
            object.id = cursor.getLong(idIndex);
        }
        object.moduleid = cursor.getString(cursor.getColumnIndex(MODULEID));
        object.tsRevision = cursor.getString(cursor.getColumnIndex(TSREVISION));
        object.prodDescription = cursor.getString(cursor.getColumnIndex(PRODDESCRIPTION));
        object.spCourses = cursor.getString(cursor.getColumnIndex(SPCOURSES));


        return object;
    }
}
