/*
 * Names the "elearningdetails" table and its columns, and bundles the put, get and delete
 * resolvers for ElearningDetails into one SQLiteTypeMapping. StorIO uses that mapping whenever an
 * ElearningDetails is written, read or deleted. Every resolver takes its table and column names
 * from these constants.
 */
package com.pellerio.crew.data.model;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

public class ElearningDetailsSQLiteTypeMapping extends SQLiteTypeMapping<ElearningDetails> {

    public static final String TABLE = "elearningdetails";
    /**
     * "_id" is the key column that the update and delete queries match against.
     */
    public static final String COLUMN_ID = "_id";

    /**
     * Column names are looked up by name in the cursor, so each value must match the table schema
     * exactly.
     */
    public static final String MODULEID = "moduleid";
    public static final String TSREVISION = "TsRevision";
    public static final String PRODDESCRIPTION = "ProdDescription";
    public static final String TSLEGISLATION = "TsLegislation";
    public static final String COLUMN_DURATION = "duration";
    public static final String TSLANGUAGE = "TsLanguage";
    public static final String SPCOURSES = "SpCourses";
    public static final String TSTARGETGROUPS = "TsTargetGroups";
    public static final String TSCREDITS = "TsCredits";
    public static final String TSLEARNINGOBJECTIVES = "TsLearningObjectives";

    /**
     * Each mapping instance creates its own three resolver objects.
     */
    public ElearningDetailsSQLiteTypeMapping() {
        super(new ElearningDetailsStorIOSQLitePutResolver(),
                new ElearningDetailsStorIOSQLiteGetResolver(),
                new ElearningDetailsStorIOSQLiteDeleteResolver());

    }

}
