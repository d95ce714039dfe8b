/*
 * Names the "elearnings" table and its columns, and bundles the put, get and delete resolvers for
 * ElearningList into one SQLiteTypeMapping used by StorIO. The resolvers look up every column by
 * these constants.
 */
package com.pellerio.crew.data.model;

import com.pushtorefresh.storio.sqlite.SQLiteTypeMapping;

public class ElearningListSQLiteTypeMapping extends SQLiteTypeMapping<ElearningList> {

    public static final String TABLE = "elearnings";
    public static final String COLUMN_REQUIREDFORUSER = "required_for_user";
    public static final String SORT_ORDER = "sort_order";

    public static final String IS_HTML5 = "is_html_5";
    public static final String ENABLED_ONLINE = "enabled_online";
    public static final String MODULENUMBER = "modulenumber";
    public static final String CATEGORY_NAME = "category_name";


    /**
     * "moduleid" holds the JSON "Id" value and is a separate column from the "_id" key.
     */
    public static final String MODULEID = "moduleid";
    public static final String CATEGORYSORTORDER = "categorysortorder";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";

    /**
     * Each mapping instance creates its own three resolver objects.
     */
    public ElearningListSQLiteTypeMapping() {
        super(new ElearningListStorIOSQLitePutResolver(),
                new ElearningListStorIOSQLiteGetResolver(),
                new ElearningListStorIOSQLiteDeleteResolver());

    }
}
