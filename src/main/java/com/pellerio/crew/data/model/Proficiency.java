/*
 * Holds one proficiency entry: a name, a sort order, completed and total counts, and a completed
 * percentage. Its fields are mapped from the JSON keys given by the constants and to columns of
 * the proficiencies table. Equality and hashing use the name and the four ints and skip the local
 * row id, so a row loaded from the database equals a freshly parsed API object with the same
 * values.
 */
package com.pellerio.crew.data.model;

import com.google.gson.annotations.SerializedName;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteColumn;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteType;

@StorIOSQLiteType(table = "proficiencies")
public class Proficiency {

    public static final String NAME = "Name";
    public static final String COMPLETED_PERCENT = "CompletedPercent";
    public static final String TOTAL_NUMBER = "TotalNumber";
    public static final String COMPLETED_NUMBER = "CompletedNumber";
    public static final String SORT_ORDER = "SortOrder";

    /**
     * Local row key with no accessors; only the resolvers in this package read and write it.
     */
    @StorIOSQLiteColumn(name = "_id", key = true)
    Long id;

    @SerializedName(NAME)
    @StorIOSQLiteColumn(name = "name")
    String name;

    /**
     * completedPercent is stored as received; it is never computed here from completedNumber and
     * totalNumber.
     */
    @SerializedName(COMPLETED_PERCENT)
    @StorIOSQLiteColumn(name = "completed_percent")
    int completedPercent;

    @SerializedName(TOTAL_NUMBER)
    @StorIOSQLiteColumn(name = "total_number")
    int totalNumber;

    @SerializedName(COMPLETED_NUMBER)
    @StorIOSQLiteColumn(name = "completed_number")
    int completedNumber;

    @SerializedName(SORT_ORDER)
    @StorIOSQLiteColumn(name = "sort_order")
    int sortOrder;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCompletedPercent() {
        return completedPercent;
    }

    public void setCompletedPercent(int completedPercent) {
        this.completedPercent = completedPercent;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public int getCompletedNumber() {
        return completedNumber;
    }

    public void setCompletedNumber(int completedNumber) {
        this.completedNumber = completedNumber;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Folds name and the four ints together with the usual 31 multiplier, over the same fields
     * that equals compares. Example: name null, completedPercent 50, totalNumber 4,
     * completedNumber 2 and sortOrder 1 give 0, 50, 1554, 48176 and finally 1493457.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + completedPercent;
        result = 31 * result + totalNumber;
        result = 31 * result + completedNumber;
        result = 31 * result + sortOrder;
        return result;
    }



    @Override
    public boolean equals(Object object) {
        if ((this == object) == true) return true;
        if (object == null || getClass() != object.getClass()) return false;
        Proficiency that = (Proficiency) object;
        if(this.completedPercent!=that.completedPercent)
            return false;
        if(this.totalNumber!=that.totalNumber)
            return false;
        if(this.completedNumber!=that.completedNumber)
            return false;
        if(this.sortOrder!=that.sortOrder)
            return false;
        return name != null ? name.equals(that.name) : that.name == null;
    }



}
