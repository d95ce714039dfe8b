/*
 * Holds one scheduled activity for a proficiency, mapped from the JSON keys given by the private
 * constants and to columns of the schedules table. The deadline is kept as text and parsed on
 * demand with DataModule's date formatter. The accessors turn a null proficiency path into an
 * empty string. Equality and hashing compare the local id and every other field except scheduleId.
 */
package com.pellerio.crew.data.model;

import com.google.gson.annotations.SerializedName;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteColumn;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteType;
import com.pellerio.crew.data.di.DataModule;

import java.text.ParseException;
import java.util.Date;

@StorIOSQLiteType(table = "schedules")
public class Schedule {
    /**
     * Local row key with no accessors; the resolvers in this package read and write it directly.
     */
    @StorIOSQLiteColumn(name = "_id", key = true)
    Long id;
    /**
     * The annotations can name constants declared further down because those are compile-time
     * constants.
     */
    @SerializedName(ID)
    @StorIOSQLiteColumn(name = "schedule_id")
    String scheduleId;

    @SerializedName(PROFICIENCY_NAME)
    @StorIOSQLiteColumn(name = "proficiency_name")
    String proficiencyName;

    /**
     * The field itself can still be null, because the get resolver assigns the column directly
     * instead of going through the setter.
     */
    @SerializedName(PROFICIENCY_PATH)
    @StorIOSQLiteColumn(name = "proficiency_path")
    String proficiencyPath;

    /**
     * Primitive booleans have no unset state, so a JSON reply without this key leaves it false.
     */
    @SerializedName(READY_TO_BE_ASSESSED)
    @StorIOSQLiteColumn(name = "ready_to_be_assessed")
    boolean readyToBeAssessed;

    @SerializedName(ACTIVITY_TYPE)
    @StorIOSQLiteColumn(name = "activity_type")
    String activityType;

    @SerializedName(IS_ITR)
    @StorIOSQLiteColumn(name = "is_itr")
    boolean isItr;

    @SerializedName(DEADLINE)
    @StorIOSQLiteColumn(name = "deadline")
    String deadline;

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    private static final String ID = "Id";
    private static final String PROFICIENCY_NAME = "ProficiencyName";
    private static final String PROFICIENCY_PATH = "Path";
    private static final String READY_TO_BE_ASSESSED = "ReadyToBeAssessed";
    private static final String ACTIVITY_TYPE = "ActivityType";
    private static final String IS_ITR = "IsItr";
    private static final String DEADLINE = "Deadline";

    public String getProficiencyName() {
        return proficiencyName;
    }

    public void setProficiencyName(String proficiencyName) {
        this.proficiencyName = proficiencyName;
    }

    /**
     * Returns an empty string for a null path without changing the stored field.
     */
    public String getProficiencyPath() {
        return proficiencyPath!=null?proficiencyPath:"";
    }

    /**
     * A null passed here is stored as "", so equals and hashCode treat it like an explicit empty
     * path; a null read from the cursor stays null and does not equal "".
     */
    public void setProficiencyPath(String proficiencyPath) {
        if(proficiencyPath!=null)
        this.proficiencyPath = proficiencyPath;
        else
            this.proficiencyPath = "";
    }

    public boolean isReadyToBeAssessed() {
        return readyToBeAssessed;
    }

    public void setReadyToBeAssessed(boolean readyToBeAssessed) {
        this.readyToBeAssessed = readyToBeAssessed;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public boolean isItr() {
        return isItr;
    }

    public void setItr(boolean itr) {
        isItr = itr;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    /**
     * Parses deadline with DataModule.DATE_FORMATTER_WO_HOURS. If there is no deadline or the
     * text cannot be parsed, it returns the current time instead of failing.
     */
    public Date getDeadlineDate() {
        try {
            return deadline == null ? new Date() : DataModule.DATE_FORMATTER_WO_HOURS.parse(deadline);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * Uses the same fields as equals: id, the strings and the two flags. Each boolean is folded in
     * as 1 or 0 and each null string as 0.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (proficiencyName != null ? proficiencyName.hashCode() : 0);
        result = 31 * result + (proficiencyPath != null ? proficiencyPath.hashCode() : 0);
        result = 31 * result + (readyToBeAssessed ? 1 : 0);
        result = 31 * result + (activityType != null ? activityType.hashCode() : 0);
        result = 31 * result + (isItr ? 1 : 0);
        result = 31 * result + (deadline != null ? deadline.hashCode() : 0);
        return result;
    }

    /**
     * scheduleId is left out, so two objects that differ only in scheduleId are equal; the cheap
     * boolean checks run before the string comparisons.
     */
    @Override
    public boolean equals(Object object) {
        if ((this == object) == true) return true;
        if (object == null || getClass() != object.getClass()) return false;


        Schedule schedule = (Schedule) object;
        if (this.readyToBeAssessed != schedule.readyToBeAssessed) return false;
        if (this.isItr != schedule.isItr) return false;
        if (id != null ? !id.equals(schedule.id) : schedule.id != null) return false;
        if (proficiencyName != null ? !proficiencyName.equals(schedule.proficiencyName) : schedule.proficiencyName != null) return false;
        if (proficiencyPath != null ? !proficiencyPath.equals(schedule.proficiencyPath) : schedule.proficiencyPath != null) return false;
        if (activityType != null ? !activityType.equals(schedule.activityType) : schedule.activityType != null) return false;
        return deadline != null ? deadline.equals(schedule.deadline) : schedule.deadline == null;

    }
}
