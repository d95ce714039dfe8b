/*
 * Bundles the Proficiency put, get and delete resolvers into one StorIO type mapping for the
 * proficiencies table.
 */
package com.pellerio.crew.data.model;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

public class ProficiencySQLiteTypeMapping extends SQLiteTypeMapping<Proficiency> {

    public ProficiencySQLiteTypeMapping() {
        super(new ProficiencyStorIOSQLitePutResolver(),
                new ProficiencyStorIOSQLiteGetResolver(),
                new ProficiencyStorIOSQLiteDeleteResolver());
    }

}
