/*
 * Registers the Details put, get and delete resolvers with StorIO so the library can store, read
 * and remove Details rows.
 */
package com.pellerio.crew.data.model;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

public class DetailsSQLiteTypeMapping extends SQLiteTypeMapping<Details> {
@SuppressWarnings("unchecked")
        public DetailsSQLiteTypeMapping() {
        super(
        new DetailsStorIOSQLitePutResolver(),
        new DetailsStorIOSQLiteGetResolver(),
        new DetailsStorIOSQLiteDeleteResolver()
        );
        }
        }
