/*
 * Holds one notification both as a Gson-mapped API object and as a StorIO row in the Notifications
 * table. Each field has two names: the @SerializedName key taken from the string constants for
 * JSON, and a snake_case column name for SQLite. The resolvers in this package read and write
 * those columns directly through the package-private fields. Every field except id has a getter
 * and a setter, so outside this package the row key is reached only through the resolvers.
 */
package com.pellerio.crew.data.model;

import com.google.gson.annotations.SerializedName;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteColumn;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteType;

@StorIOSQLiteType(table = "Notifications")
public class Notification {


    public static final String NOTIFICATION_ID = "NotificationId";
    public static final String TYPE = "NotificationType";
    public static final String SUBJECT = "Subject";
    public static final String MESSAGE = "Message";
    public static final String DATE_ADDED = "DateAdded";
    public static final String ELEMENT_ID = "ElementId";
    public static final String IS_READ = "IsRead";
    public static final String IS_CONFIRMED = "IsConfirmed";
    public static final String CONFIRMED_DATE = "ConfirmedDate";



    @StorIOSQLiteColumn(name = "_id", key = true)
    Long id;

    @SerializedName(NOTIFICATION_ID)
    @StorIOSQLiteColumn(name = "notification_id")
    String notificationId;

    @SerializedName(TYPE)
    @StorIOSQLiteColumn(name = "type")
    String type;

    @SerializedName(SUBJECT)
    @StorIOSQLiteColumn(name = "subject")
    String subject;

    @SerializedName(MESSAGE)
    @StorIOSQLiteColumn(name = "message")
    String message;

    /**
     * Dates are kept as raw strings; nothing in this class parses them.
     */
    @SerializedName(DATE_ADDED)
    @StorIOSQLiteColumn(name = "date_added")
    String dateAdded;

    @SerializedName(ELEMENT_ID)
    @StorIOSQLiteColumn(name = "element_id")
    String elementId;

    /**
     * Boxed Boolean, so an unset value stays null: the get resolver leaves it null when the column
     * is NULL, and the put resolver writes a null back as NULL.
     */
    @SerializedName(IS_READ)
    @StorIOSQLiteColumn(name = "is_read")
    Boolean isRead;

    @SerializedName(IS_CONFIRMED)
    @StorIOSQLiteColumn(name = "is_confirmed")
    Boolean isConfirmed;

    @SerializedName(CONFIRMED_DATE)
    @StorIOSQLiteColumn(name = "confirmed_date")
    String confirmedDate;

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Boolean getIsConfirmed() {
        return isConfirmed;
    }

    public void setIsConfirmed(Boolean isConfirmed) {
        this.isConfirmed = isConfirmed;
    }

    public String getConfirmedDate() {
        return confirmedDate;
    }

    public void setConfirmedDate(String confirmedDate) {
        this.confirmedDate = confirmedDate;
    }
}
