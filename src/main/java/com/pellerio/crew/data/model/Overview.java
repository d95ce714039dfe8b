/*
 * Holds the user's overview: name, installation type, rank, the percentage of required items
 * completed, and a list of notification entries that each carry only a number. Gson binds each
 * field to its key through the constants, so renaming a Java field leaves the JSON unchanged,
 * while changing a constant changes the key that is read and written.
 */
package com.pellerio.crew.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's overview as Gson reads it from the server, using the key constants below. It is also
 * kept as JSON in the preferences.
 */
public class Overview {
    public static final String FIRSTNAME = "Firstname";
    public static final String LASTNAME = "Lastname";
    public static final String INSTALLATIONTYPE = "InstallationType";
    public static final String RANK = "Rank";
    public static final String COMPLETEDREQPERCENT = "CompletedReqPercent";
    public static final String NOTIFICATIONS = "Notifications";

    @SerializedName(FIRSTNAME)
    private String firstname;
    @SerializedName(LASTNAME)
    private String lastname;
    @SerializedName(INSTALLATIONTYPE)
    private String installationtype;
    @SerializedName(RANK)
    private String rank;
    /**
     * A missing or null CompletedReqPercent leaves the primitive at 0.
     */
    @SerializedName(COMPLETEDREQPERCENT)
    private int completedreqpercent;
    /**
     * Stays null when the key is absent.
     */
    @SerializedName(NOTIFICATIONS)
    private List<NotificationsBean> notifications;

    public String getFirstname() {
        return this.firstname;
    }

    public String getLastname() {
        return this.lastname;
    }

    public String getInstallationType() {
        return this.installationtype;
    }

    public String getRank() {
        return this.rank;
    }

    public int getCompletedReqPercent() {
        return this.completedreqpercent;
    }

    public List<NotificationsBean> getNotifications() {
        return this.notifications;
    }

    /**
     * Only the Number key is mapped; Gson ignores any other keys in an entry.
     */
    public static class NotificationsBean {
        public static final String NUMBER = "Number";

        @SerializedName(NUMBER)
        private int number;

        public int getNumber() {
            return this.number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }
}
