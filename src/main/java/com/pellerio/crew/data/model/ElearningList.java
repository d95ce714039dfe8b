/*
 * Holds one entry of the e-learning module list, filled from JSON by Gson and stored in the
 * "elearnings" table through StorIO. The JSON key "Id" goes into moduleid, and the separate id
 * field is the local "_id" row key. The fields are package-private so that the resolvers in this
 * package can read and write them directly.
 */
package com.pellerio.crew.data.model;

import com.google.gson.annotations.SerializedName;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteColumn;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteType;

@StorIOSQLiteType(table = ElearningListSQLiteTypeMapping.TABLE)
public class ElearningList {


    public static final String SORT_ORDER = "SortOrder";
    public static final String ISHTML5 = "IsHTML5";
    public static final String ENABLEDONLINE = "EnabledOnline";
    public static final String REQUIREDFORUSER = "RequiredForUser";
    public static final String MODULENUMBER = "ModuleNumber";
    public static final String CATEGORYNAME = "CategoryName";


    /**
     * MODULEID holds "Id", the JSON key that feeds moduleid, not the row key.
     */
    public static final String MODULEID = "Id";
    public static final String CATEGORYSORTORDER = "CategorySortOrder";
    public static final String NAME = "Name";
    /**
     * Primitive int, so a JSON reply without "SortOrder" leaves 0.
     */
    @SerializedName("SortOrder")
    @StorIOSQLiteColumn(name = ElearningListSQLiteTypeMapping.SORT_ORDER)
    int sortOrder;
    /**
     * Boolean wrappers let a missing JSON key or a NULL column stay null rather than false.
     */
    @SerializedName("IsHTML5")
    @StorIOSQLiteColumn(name = ElearningListSQLiteTypeMapping.IS_HTML5)
    Boolean isHTML5;
    @SerializedName("CategoryName")
    @StorIOSQLiteColumn(name = ElearningListSQLiteTypeMapping.CATEGORY_NAME)
    String categoryName;
    @SerializedName("EnabledOnline")
    @StorIOSQLiteColumn(name = ElearningListSQLiteTypeMapping.ENABLED_ONLINE)
    Boolean enabledOnline;
    @StorIOSQLiteColumn(name = ElearningListSQLiteTypeMapping.COLUMN_ID, key = true)
    Long id;
    @SerializedName("Name")
    @StorIOSQLiteColumn(name = ElearningListSQLiteTypeMapping.COLUMN_NAME)
    String name;
    @SerializedName("Id")
    @StorIOSQLiteColumn(name = ElearningListSQLiteTypeMapping.MODULEID)
    String moduleid;
    @SerializedName("RequiredForUser")
    @StorIOSQLiteColumn(name = ElearningListSQLiteTypeMapping.COLUMN_REQUIREDFORUSER)
    Boolean requiredForUser;
    @SerializedName("ModuleNumber")
    @StorIOSQLiteColumn(name = ElearningListSQLiteTypeMapping.MODULENUMBER)
    String modulenumber;
    @SerializedName("CategorySortOrder")
    @StorIOSQLiteColumn(name = ElearningListSQLiteTypeMapping.CATEGORYSORTORDER)
    int categorySortOrder;

    /**
     * moduleid has no setter; it is filled only by Gson or the get resolver.
     */
    public String getModuleId() {
        return moduleid;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Boolean getIsHTML5() {
        return isHTML5;
    }

    public void setIsHTML5(Boolean isHTML5) {
        this.isHTML5 = isHTML5;
    }

    public Boolean getEnabledOnline() {
        return enabledOnline;
    }

    public void setEnabledOnline(Boolean enabledOnline) {
        this.enabledOnline = enabledOnline;
    }

    public Boolean getRequiredForUser() {
        return requiredForUser;
    }

    public void setRequiredForUser(Boolean requiredForUser) {
        this.requiredForUser = requiredForUser;
    }

    public String getModuleNumber() {
        return modulenumber;
    }

    public void setModuleNumber(String modulenumber) {
        this.modulenumber = modulenumber;
    }

    /**
     * Reports -1 as 1000 and passes every other value through: a stored -1 gives 1000, and 3 gives
     * 3. The field keeps the raw -1, and the put resolver writes that raw value, so only callers
     * of this getter see 1000.
     */
    public int getCategorySortOrder() {
        if (categorySortOrder == -1) {
            return 1000;
        } else {
            return categorySortOrder;
        }
    }

    public void setCategorySortOrder(int categorySortOrder) {
        this.categorySortOrder = categorySortOrder;
    }
}
