/*
 * Holds status flags and limits that Gson reads, and compares them by only some of those fields.
 * equals and hashCode look only at isuseractive, privacypolicyenabled, requirepasswordchange,
 * competencemanagerenabled and gamemoduleenabled. Two statuses that differ only in
 * privacypolicyversion, serverdatetimeinutc, readytobeassessedenabled, offlineelearningenabled or
 * maxelearningdownloads therefore count as equal. The getters and setters are plain field access
 * with no checks.
 */
package com.pellerio.crew.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Status flags Gson reads from the server, using the key constants below. The fields are
 * primitives, so a key absent from the JSON leaves false or 0, and null for the two strings.
 */
public class DailyStatus {
    public static final String ISUSERACTIVE = "IsUserActive";
    public static final String PRIVACYPOLICYENABLED = "PrivacyPolicyEnabled";
    public static final String PRIVACYPOLICYVERSION = "PrivacyPolicyVersion";
    public static final String REQUIREPASSWORDCHANGE = "RequirePasswordChange";
    public static final String COMPETENCEMANAGERENABLED = "CompetenceManagerEnabled";
    public static final String SERVERDATETIMEINUTC = "ServerDateTimeInUTC";
    public static final String READYTOBEASSESSEDENABLED = "ReadyToBeAssessedEnabled";
    public static final String OFFLINEELEARNINGENABLED = "OfflineElearningEnabled";
    public static final String GAMEMODULEENABLED = "GameModuleEnabled";
    public static final String MAXELEARNINGDOWNLOADS = "MaxElearningDownloads";

    @SerializedName(ISUSERACTIVE)
    private boolean isuseractive;
    @SerializedName(PRIVACYPOLICYENABLED)
    private boolean privacypolicyenabled;
    @SerializedName(PRIVACYPOLICYVERSION)
    private String privacypolicyversion;
    @SerializedName(REQUIREPASSWORDCHANGE)
    private boolean requirepasswordchange;
    @SerializedName(COMPETENCEMANAGERENABLED)
    private boolean competencemanagerenabled;
    /**
     * Kept as the raw string from the JSON. Nothing here parses it, so its format is whatever the
     * server sends.
     */
    @SerializedName(SERVERDATETIMEINUTC)
    private String serverdatetimeinutc;
    @SerializedName(READYTOBEASSESSEDENABLED)
    private boolean readytobeassessedenabled;
    @SerializedName(OFFLINEELEARNINGENABLED)
    private boolean offlineelearningenabled;
    @SerializedName(GAMEMODULEENABLED)
    private boolean gamemoduleenabled;
    /**
     * A missing key leaves 0 here, which cannot be told apart from an explicit 0.
     */
    @SerializedName(MAXELEARNINGDOWNLOADS)
    private int maxelearningdownloads;

    public boolean getIsUserActive() {
        return this.isuseractive;
    }

    public void setIsUserActive(boolean isuseractive) {
        this.isuseractive = isuseractive;
    }

    public boolean getPrivacyPolicyEnabled() {
        return this.privacypolicyenabled;
    }

    public void setPrivacyPolicyEnabled(boolean privacypolicyenabled) {
        this.privacypolicyenabled = privacypolicyenabled;
    }

    public String getPrivacyPolicyVersion() {
        return this.privacypolicyversion;
    }

    public void setPrivacyPolicyVersion(String privacypolicyversion) {
        this.privacypolicyversion = privacypolicyversion;
    }

    public boolean getRequirePasswordChange() {
        return this.requirepasswordchange;
    }

    public void setRequirePasswordChange(boolean requirepasswordchange) {
        this.requirepasswordchange = requirepasswordchange;
    }

    public boolean getCompetenceManagerEnabled() {
        return this.competencemanagerenabled;
    }

    public void setCompetenceManagerEnabled(boolean competencemanagerenabled) {
        this.competencemanagerenabled = competencemanagerenabled;
    }

    public String getServerDateTimeInUTC() {
        return this.serverdatetimeinutc;
    }

    public void setServerDateTimeInUTC(String serverdatetimeinutc) {
        this.serverdatetimeinutc = serverdatetimeinutc;
    }

    public boolean getReadyToBeAssessedEnabled() {
        return this.readytobeassessedenabled;
    }

    public void setReadyToBeAssessedEnabled(boolean readytobeassessedenabled) {
        this.readytobeassessedenabled = readytobeassessedenabled;
    }

    public boolean getOfflineElearningEnabled() {
        return this.offlineelearningenabled;
    }

    public void setOfflineElearningEnabled(boolean offlineelearningenabled) {
        this.offlineelearningenabled = offlineelearningenabled;
    }

    public boolean getGameModuleEnabled() {
        return this.gamemoduleenabled;
    }

    public void setGameModuleEnabled(boolean gamemoduleenabled) {
        this.gamemoduleenabled = gamemoduleenabled;
    }

    public int getMaxElearningDownloads() {
        return this.maxelearningdownloads;
    }

    public void setMaxElearningDownloads(int maxelearningdownloads) {
        this.maxelearningdownloads = maxelearningdownloads;
    }


    @Override
    public boolean equals(Object obj) {
        // The same instance is equal without comparing any fields.
        if (this == obj)
            return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // DailyStatus and equals stays symmetric.
        if (obj == null || getClass() != obj.getClass())
            return false;
        DailyStatus that = (DailyStatus) obj;
        // Each of the five flags must match, and the first difference returns false. A field added
        // here needs the same field in hashCode, or equal objects could hash differently.
        if (isuseractive != that.isuseractive)
            return false;
        if (privacypolicyenabled != that.privacypolicyenabled)
            return false;
        if (requirepasswordchange != that.requirepasswordchange)
            return false;
        if (competencemanagerenabled != that.competencemanagerenabled)
            return false;
        if (gamemoduleenabled != that.gamemoduleenabled)
            return false;

        // Reached only when all five flags match, whatever the other five fields hold.
        return true;
    }

    /**
     * Uses the same five flags as equals.
     */
    @Override
    public int hashCode() {
        // Folds the flags in the same order as equals, with multiplier 31 and each flag counted as
        // 1 or 0. Example: the flags true, false, true, false, true give 1, then 31, 962 and
        // 29822, and finally 924483.
        int result = isuseractive ? 1 : 0;
        result = 31 * result + (privacypolicyenabled ? 1 : 0);
        result = 31 * result + (requirepasswordchange ? 1 : 0);
        result = 31 * result + (competencemanagerenabled ? 1 : 0);
        result = 31 * result + (gamemoduleenabled ? 1 : 0);
        return result;
    }
}
