/*
 * Holds one record that Gson reads from JSON and StorIO stores as a row of the SQLite table
 * "details". Each field has two names: the @SerializedName key taken from the string constants,
 * and the snake_case column that the put, get and delete resolvers use. The key field id maps to
 * "_id" and has no accessors, so only code in this package, such as those resolvers, reads or sets
 * it. detailsId holds the record's "Id" from JSON as ordinary data.
 */
package com.pellerio.crew.data.model;

import com.google.gson.annotations.SerializedName;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteColumn;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteType;

@StorIOSQLiteType(table = "details")
public class Details {

    /**
     * JSON keys for the Gson annotations below, public so other code can refer to the same keys.
     * Several differ from their field's column name; for example, PROFICIENCY_PATH is "Path" while
     * the column is "proficiency_path".
     */
    public static final String PROFICIENCY_NAME = "ProficiencyName";
    public static final String PROFICIENCY_PATH = "Path";
    public static final String ELEARNING_ID = "ElearningId";
    public static final String CRITICAL_FOR_RANK = "CriticalForRank";
    public static final String GUIDELINES = "Guidelines";
    public static final String NAME = "Name";
    public static final String READY_TO_BE_ASSESSED = "ReadyToBeAssessed";
    public static final String NUMBER = "Number";
    public static final String INSTALLATION_TYPE_NAME = "InstallationTypeName";
    public static final String RANK_NAME = "RankName";
    public static final String MINIMUM_MONTHS = "MinimumMonths";
    public static final String ENGINE_TYPE_NAME = "EngineTypeName";
    public static final String MINIMUM_GT = "MinimumGT";
    public static final String MINIMUM_KW = "MinimumKW";
    public static final String TEST_TYPE = "TestType";
    public static final String TEST_NAME = "TestName";
    public static final String ISSUING_COUNTRY = "IssuingCountry";
    public static final String FLAG_STATE = "FlagState";
    public static final String ID = "Id";
    public static final String MINIMUM_COMPLETED = "MinimumCompleted";
    /**
     * The JSON key has a "Percentage" suffix that both the constant name and the "min_score"
     * column leave out.
     */
    public static final String MINIMUM_SCORE = "MinimumScorePercentage";
    public static final String START_DATE = "StartDate";
    public static final String DEADLINE = "Deadline";
    public static final String FORM_NAME = "FormName";

    /**
     * Local row key, separate from detailsId. It is a Long so that a record not yet stored can
     * leave it null, and the resolvers match on it for updates and deletes.
     */
    @StorIOSQLiteColumn(key = true, name = "_id")
    Long id;

    /**
     * The record's "Id" from JSON, kept as text in its own column rather than used as the row key.
     */
    @StorIOSQLiteColumn(name = "details_id")
    @SerializedName(ID)
    String detailsId;

    @StorIOSQLiteColumn(name = "elearning_id")
    @SerializedName(ELEARNING_ID)
    String elearningId;

    @StorIOSQLiteColumn(name = "name")
    @SerializedName(NAME)
    String name;

    @StorIOSQLiteColumn(name = "number")
    @SerializedName(NUMBER)
    String number;

    @StorIOSQLiteColumn(name = "proficiency_name")
    @SerializedName(PROFICIENCY_NAME)
    String proficiencyName;

    @StorIOSQLiteColumn(name = "proficiency_path")
    @SerializedName(PROFICIENCY_PATH)
    String proficiencyPath;

    @StorIOSQLiteColumn(name = "guidelines")
    @SerializedName(GUIDELINES)
    String guidelines;

    /**
     * Stored as an integer column; the get resolver reads it back as true only when the stored
     * value is exactly 1.
     */
    @StorIOSQLiteColumn(name = "critical_for_rank")
    @SerializedName(CRITICAL_FOR_RANK)
    boolean criticalForRank;

    @StorIOSQLiteColumn(name = "ready_to_be_assessed")
    @SerializedName(READY_TO_BE_ASSESSED)
    boolean readyToBeAssessed;

    /**
     * Dates are kept as the raw strings from JSON; nothing here parses them or checks their
     * format.
     */
    @StorIOSQLiteColumn(name = "start_date")
    @SerializedName(START_DATE)
    String startDate;

    @StorIOSQLiteColumn(name = "deadline")
    @SerializedName(DEADLINE)
    String deadline;

    @StorIOSQLiteColumn(name = "installation_type_name")
    @SerializedName(INSTALLATION_TYPE_NAME)
    String installationTypeName;

    @StorIOSQLiteColumn(name = "rank_name")
    @SerializedName(RANK_NAME)
    String rankName;

    @StorIOSQLiteColumn(name = "engine_type_name")
    @SerializedName(ENGINE_TYPE_NAME)
    String engineTypeName;

    @StorIOSQLiteColumn(name = "test_type")
    @SerializedName(TEST_TYPE)
    String testType;

    @StorIOSQLiteColumn(name = "test_name")
    @SerializedName(TEST_NAME)
    String testName;

    @StorIOSQLiteColumn(name = "form_name")
    @SerializedName(FORM_NAME)
    String formName;

    @StorIOSQLiteColumn(name = "issuing_country")
    @SerializedName(ISSUING_COUNTRY)
    String issuingCountry;

    @StorIOSQLiteColumn(name = "flag_state")
    @SerializedName(FLAG_STATE)
    String flagState;

    @StorIOSQLiteColumn(name = "activity_id")
    String activityId;

    /**
     * The minimums are primitive ints, so they can never be null; a key absent from the JSON
     * leaves them at 0.
     */
    @StorIOSQLiteColumn(name = "min_gt")
    @SerializedName(MINIMUM_GT)
    int minimumGT;

    @StorIOSQLiteColumn(name = "min_kw")
    @SerializedName(MINIMUM_KW)
    int minimumKW;

    @StorIOSQLiteColumn(name = "min_completed")
    @SerializedName(MINIMUM_COMPLETED)
    int minimumCompleted;

    /**
     * The field and JSON key say months, while the column is the singular "min_month"; both
     * resolvers use that column name.
     */
    @StorIOSQLiteColumn(name = "min_month")
    @SerializedName(MINIMUM_MONTHS)
    int minimumMonths;

    @StorIOSQLiteColumn(name = "min_score")
    @SerializedName(MINIMUM_SCORE)
    int minimumScore;

    /**
     * The accessors are plain reads and writes with no checks, so a null string passes through to
     * its column unchanged.
     */
    public String getDetailsId() {
        return detailsId;
    }

    public void setDetailsId(String detailsId) {
        this.detailsId = detailsId;
    }

    public String getElearningId() {
        return elearningId;
    }

    public void setElearningId(String elearningId) {
        this.elearningId = elearningId;
    }

    public String getProficiencyName() {
        return proficiencyName;
    }

    public void setProficiencyName(String proficiencyName) {
        this.proficiencyName = proficiencyName;
    }

    public String getProficiencyPath() {
        return proficiencyPath;
    }

    public void setProficiencyPath(String proficiencyPath) {
        this.proficiencyPath = proficiencyPath;
    }

    /**
     * Unlike the Boolean flags in DownloadedContent, these flags cannot be null, so a missing JSON
     * key reads as false.
     */
    public boolean isCriticalForRank() {
        return criticalForRank;
    }

    public void setCriticalForRank(boolean criticalForRank) {
        this.criticalForRank = criticalForRank;
    }

    public String getGuidelines() {
        return guidelines;
    }

    public void setGuidelines(String guidelines) {
        this.guidelines = guidelines;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isReadyToBeAssessed() {
        return readyToBeAssessed;
    }

    public void setReadyToBeAssessed(boolean readyToBeAssessed) {
        this.readyToBeAssessed = readyToBeAssessed;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    /**
     * Whole-number percentage received under "MinimumScorePercentage". There is no range check, so
     * values outside 0 to 100 are kept as given.
     */
    public int getMinimumScore() {
        return minimumScore;
    }

    public void setMinimumScore(int minimumScore) {
        this.minimumScore = minimumScore;
    }

    public int getMinimumCompleted() {
        return minimumCompleted;
    }

    public void setMinimumCompleted(int minimumCompleted) {
        this.minimumCompleted = minimumCompleted;
    }

    public String getInstallationTypeName() {
        return installationTypeName;
    }

    public void setInstallationTypeName(String installationTypeName) {
        this.installationTypeName = installationTypeName;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public int getMinimumMonths() {
        return minimumMonths;
    }

    public void setMinimumMonths(int minimumMonths) {
        this.minimumMonths = minimumMonths;
    }

    public String getEngineTypeName() {
        return engineTypeName;
    }

    public void setEngineTypeName(String engineTypeName) {
        this.engineTypeName = engineTypeName;
    }

    public int getMinimumGT() {
        return minimumGT;
    }

    public void setMinimumGT(int minimumGT) {
        this.minimumGT = minimumGT;
    }

    public int getMinimumKW() {
        return minimumKW;
    }

    public void setMinimumKW(int minimumKW) {
        this.minimumKW = minimumKW;
    }

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getIssuingCountry() {
        return issuingCountry;
    }

    public void setIssuingCountry(String issuingCountry) {
        this.issuingCountry = issuingCountry;
    }

    public String getFlagState() {
        return flagState;
    }

    public void setFlagState(String flagState) {
        this.flagState = flagState;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    /**
     * activityId has accessors but id does not, so code outside the package cannot see or change
     * the row key.
     */
    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
