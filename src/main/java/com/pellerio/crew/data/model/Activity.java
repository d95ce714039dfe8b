/*
 * Activity record used in three ways: Gson fills it from JSON under the key constants, StorIO
 * stores it in the activities table through the column annotations and the resolvers in this
 * package, and Parcel carries it between Android components. Only activityId, activityTypeId and
 * activityTypeDisplayName go into a parcel, so scheduleId and id are null on an unparceled copy.
 */
package com.pellerio.crew.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteColumn;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteType;

@StorIOSQLiteType(table = "activities")
public class Activity implements Parcelable {
    /**
     * JSON keys for Gson; the key Id fills activityId, not the local row key id.
     */
    private final static String ID = "Id";
    private final static String ACTIVITY_TYPE_ID = "ActivityTypeId";
    private final static String ACTIVITY_TYPE_DISPLAY_NAME = "ActivityTypeDisplayName";

    @SerializedName(ID)
    @StorIOSQLiteColumn(name = "activity_id")
    String activityId;

    @SerializedName(ACTIVITY_TYPE_ID)
    @StorIOSQLiteColumn(name = "activity_type_id")
    int activityTypeId;

    @StorIOSQLiteColumn(name = "schedule_id")
    String scheduleId;

    @SerializedName(ACTIVITY_TYPE_DISPLAY_NAME)
    @StorIOSQLiteColumn(name = "activity_display_type")
    String activityTypeDisplayName;

    /**
     * Local SQLite key stored as _id, and the update and delete queries match rows on it. It is
     * null on a new object, and the get resolver fills it only when the column is not NULL.
     */
    @StorIOSQLiteColumn(key = true, name = "_id")
    Long id;


    public Activity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: string, int, string. Reordering either side
     * shifts every later value.
     */
    protected Activity(Parcel in) {
        activityId = in.readString();
        activityTypeId = in.readInt();
        activityTypeDisplayName = in.readString();
    }

    public static final Creator<Activity> CREATOR = new Creator<Activity>() {
        @Override
        public Activity createFromParcel(Parcel in) {
            return new Activity(in);
        }

        @Override
        public Activity[] newArray(int size) {
            return new Activity[size];
        }
    };

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getActivityTypeId() {
        return activityTypeId;
    }

    public void setActivityTypeId(int activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public String getActivityTypeDisplayName() {
        return activityTypeDisplayName;
    }

    public void setActivityTypeDisplayName(String activityTypeDisplayName) {
        this.activityTypeDisplayName = activityTypeDisplayName;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityId);
        dest.writeInt(activityTypeId);
        dest.writeString(activityTypeDisplayName);
    }
}
