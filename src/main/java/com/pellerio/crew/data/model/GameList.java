/*
 * Holds one game entry as parsed from JSON by Gson; it has no StorIO annotations, so none of the
 * resolvers here store it. Each field's @SerializedName uses one of the constants above, so
 * changing a constant changes the JSON key that Gson expects. Primitive boolean and int fields
 * default to false and 0 when their key is missing, and String fields stay null. The accessors
 * only read and assign fields, with no checks, so any value, including null for the strings, is
 * accepted.
 */
package com.pellerio.crew.data.model;

import com.google.gson.annotations.SerializedName;

public class GameList{

    /**
     * These constants are the exact JSON keys, matched case-sensitively by Gson, so "Dateofchange"
     * and "IOS" must match the reply exactly.
     */
    public static final String GAME_ID = "GameId";
    public static final String COURSE_ID = "CourseId";
    public static final String COURSE_REVISION_ID = "CourseRevisionId";
    public static final String NAME = "Name";
    public static final String VERSION = "Version";
    public static final String PRODUCTNUMBER = "ProductNumber";
    public static final String DATE_OF_CHANGE = "Dateofchange";
    /**
     * The JSON keys "IOS" and "Android" feed the enableIOS and enableAndroid flags.
     */
    public static final String ENABLE_IOS = "IOS";
    public static final String ENABLE_ANDROID = "Android";
    public static final String IOS_DOWNLOADLINK = "IOSDownloadLink";
    public static final String LIKES = "Likes";
    public static final String ISAVAILABLE = "IsAvailable";
    public static final String LEADERBOARD_POSITION = "LeaderBoardPosition";
    public static final String ANDROID_DOWNLOADLINK = "AndroidDownloadLink";
    public static final String TOTALTIME = "TotalTime";
    public static final String TOTAL_XP = "TotalXP";
    public static final String BEST_SCORE = "BestScore";
    public static final String IS_ENABLED = "IsEnabled";

    @SerializedName(GAME_ID)
    private String gameId;
    @SerializedName(COURSE_ID)
    private String courseId;
    @SerializedName(COURSE_REVISION_ID)
    private String courseRevisionId;
    @SerializedName(NAME)
    private String name;
    @SerializedName(VERSION)
    private String version;
    @SerializedName(PRODUCTNUMBER)
    private String productNumber;
    /**
     * Kept as the raw string from JSON; no date parsing happens here.
     */
    @SerializedName(DATE_OF_CHANGE)
    private String dateOfChange;
    /**
     * Primitive, so a reply without "IOS" reads as false rather than unknown.
     */
    @SerializedName(ENABLE_IOS)
    private boolean enableIOS;
    @SerializedName(ENABLE_ANDROID)
    private boolean enableAndroid;
    @SerializedName(IOS_DOWNLOADLINK)
    private String iosDownloadLink;
    @SerializedName(ANDROID_DOWNLOADLINK)
    private String androidDownloadlink;
    /**
     * Primitive ints read 0 when their key is absent, so 0 cannot be told apart from a missing
     * value.
     */
    @SerializedName(LIKES)
    private int likes;
    @SerializedName(ISAVAILABLE)
    private boolean isAvailable;
    @SerializedName(LEADERBOARD_POSITION)
    private int leaderBoardPosition;
    /**
     * Kept as a string; it is not converted into a number or a duration.
     */
    @SerializedName(TOTALTIME)
    private String totalTime;
    @SerializedName(TOTAL_XP)
    private int totalXP;
    @SerializedName(BEST_SCORE)
    private int bestScore;
    @SerializedName(IS_ENABLED)
    private boolean isEnabled;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseRevisionId() {
        return courseRevisionId;
    }

    public void setCourseRevisionId(String courseRevisionId) {
        this.courseRevisionId = courseRevisionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The accessor names use "Productnumber" although the field and key are productNumber and
     * "ProductNumber"; callers must use these exact names.
     */
    public String getProductnumber() {
        return productNumber;
    }

    public void setProductnumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getDateOfChange() {
        return dateOfChange;
    }

    public void setDateOfChange(String dateOfChange) {
        this.dateOfChange = dateOfChange;
    }

    /**
     * The accessor names use "Ios" while the field is enableIOS.
     */
    public boolean getEnableIos() {
        return enableIOS;
    }

    public void setEnableIos(boolean enableIOS) {
        this.enableIOS = enableIOS;
    }

    public boolean getEnableAndroid() {
        return enableAndroid;
    }

    public void setEnableAndroid(boolean enableAndroid) {
        this.enableAndroid = enableAndroid;
    }

    public String getIosDownloadlink() {
        return iosDownloadLink;
    }

    public void setIosDownloadlink(String iosDownloadLink) {
        this.iosDownloadLink = iosDownloadLink;
    }

    public String getAndroidDownloadlink() {
        return androidDownloadlink;
    }

    public void setAndroidDownloadlink(String androidDownloadlink) {
        this.androidDownloadlink = androidDownloadlink;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    /**
     * The accessors are getIsavailable and setIsavailable for the isAvailable field.
     */
    public boolean getIsavailable() {
        return isAvailable;
    }

    public void setIsavailable(boolean isavailable) {
        this.isAvailable = isavailable;
    }

    /**
     * The getter uses "LeaderBoard" and the setter below uses "Leaderboard"; both reach the same
     * field.
     */
    public int getLeaderBoardPosition() {
        return leaderBoardPosition;
    }

    public void setLeaderboardPosition(int leaderboardPosition) {
        this.leaderBoardPosition = leaderboardPosition;
    }

    public String getTotaltime() {
        return totalTime;
    }

    public void setTotaltime(String totaltime) {
        this.totalTime = totaltime;
    }

    /**
     * The getter is getTotalXP but the setter is setTotalXp; both use totalXP.
     */
    public int getTotalXP() {
        return totalXP;
    }

    public void setTotalXp(int totalXP) {
        this.totalXP = totalXP;
    }

    public int getBestScore() {
        return bestScore;
    }

    public void setBestScore(int bestScore) {
        this.bestScore = bestScore;
    }

    /**
     * Parsed from "IsEnabled" and separate from the enableIOS and enableAndroid flags.
     */
    public boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

}
