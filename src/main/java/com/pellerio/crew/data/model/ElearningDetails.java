/*
 * Holds the detail fields of one e-learning module, filled from JSON by Gson through
 * @SerializedName and stored in the "elearningdetails" table through StorIO. Each JSON key and its
 * database column are named separately: "ModuleId" in JSON becomes the "moduleid" column, and
 * "Duration" becomes "duration". The fields are package-private because the put, get and delete
 * resolvers in this package read and write them directly instead of going through the accessors.
 */
package com.pellerio.crew.data.model;

import com.google.gson.annotations.SerializedName;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteColumn;
import com.pushtorefresh.storio.sqlite.annotations.StorIOSQLiteType;

@StorIOSQLiteType(table = ElearningDetailsSQLiteTypeMapping.TABLE)
public class ElearningDetails {


    /**
     * These constants repeat the JSON key spellings; the annotations below use string literals
     * with the same values and take column names from ElearningDetailsSQLiteTypeMapping, not from
     * here.
     */
    public static final String ID = "Id";
    public static final String MODULEID = "ModuleId";
    public static final String TSREVISION = "TsRevision";
    public static final String PRODDESCRIPTION = "ProdDescription";
    public static final String TSLEGISLATION = "TsLegislation";
    public static final String DURATION = "Duration";
    public static final String TSLANGUAGE = "TsLanguage";
    public static final String SPCOURSES = "SpCourses";
    public static final String TSTARGETGROUPS = "TsTargetGroups";
    public static final String TSCREDITS = "TsCredits";
    public static final String TSLEARNINGOBJECTIVES = "TsLearningObjectives";


    /**
     * JSON key "ModuleId" and column "moduleid" differ in case, so a rename must keep both
     * annotations in step.
     */
    @SerializedName("ModuleId")
    @StorIOSQLiteColumn(name = ElearningDetailsSQLiteTypeMapping.MODULEID)
    String moduleid;
    @SerializedName("TsRevision")
    @StorIOSQLiteColumn(name = ElearningDetailsSQLiteTypeMapping.TSREVISION)
    String tsRevision;
    @SerializedName("TsLanguage")
    @StorIOSQLiteColumn(name = ElearningDetailsSQLiteTypeMapping.TSLANGUAGE)
    String tsLanguage;
    @SerializedName("TsCredits")
    @StorIOSQLiteColumn(name = ElearningDetailsSQLiteTypeMapping.TSCREDITS)
    String tsCredits;
    @SerializedName("ProdDescription")
    @StorIOSQLiteColumn(name = ElearningDetailsSQLiteTypeMapping.PRODDESCRIPTION)
    String prodDescription;

    @StorIOSQLiteColumn(name = ElearningDetailsSQLiteTypeMapping.TSLEGISLATION)
    @SerializedName("TsLegislation")
    String tsLegislation;
    @StorIOSQLiteColumn(name = ElearningDetailsSQLiteTypeMapping.TSLEARNINGOBJECTIVES)
    @SerializedName("TsLearningObjectives")
    String tsLearningObjectives;

    @SerializedName("SpCourses")
    @StorIOSQLiteColumn(name = ElearningDetailsSQLiteTypeMapping.SPCOURSES)
    String spCourses;
    /**
     * Stored in the lower-case column "duration" through COLUMN_DURATION, unlike the mixed-case Ts
     * columns.
     */
    @SerializedName("Duration")
    @StorIOSQLiteColumn(name = ElearningDetailsSQLiteTypeMapping.COLUMN_DURATION)
    String duration;
    @SerializedName("TsTargetGroups")
    @StorIOSQLiteColumn(name = ElearningDetailsSQLiteTypeMapping.TSTARGETGROUPS)
    String tsTargetGroups;
    @StorIOSQLiteColumn(name = ElearningDetailsSQLiteTypeMapping.COLUMN_ID, key = true)
    Long id;

    /**
     * The getter and setter differ in case (getModuleId, setModuleid) but both use the moduleid
     * field.
     */
    public String getModuleId() {
        return moduleid;
    }

    public void setModuleid(String moduleId) {
        this.moduleid = moduleId;
    }

    public String getTsRevision() {
        return tsRevision;
    }

    public void setTsRevision(String tsRevision) {
        this.tsRevision = tsRevision;
    }

    public String getProdDescription() {
        return prodDescription;
    }

    public void setProdDescription(String prodDescription) {
        this.prodDescription = prodDescription;
    }

    public String getTsLegislation() {
        return tsLegislation;
    }

    public void setTsLegislation(String tsLegislation) {
        this.tsLegislation = tsLegislation;
    }

    public String getTsLearningObjectives() {
        return tsLearningObjectives;
    }

    public void setTsLearningObjectives(String tsLearningObjectives) {
        this.tsLearningObjectives = tsLearningObjectives;
    }

    public String getTsLanguage() {
        return tsLanguage;
    }

    public void setTsLanguage(String tsLanguage) {
        this.tsLanguage = tsLanguage;
    }

    public String getSpCourses() {
        return spCourses;
    }

    public void setSpCourses(String spCourses) {
        this.spCourses = spCourses;
    }

    public String getTsTargetGroups() {
        return tsTargetGroups;
    }

    public void setTsTargetGroups(String tsTargetGroups) {
        this.tsTargetGroups = tsTargetGroups;
    }

    public String getTsCredits() {
        return tsCredits;
    }

    public void setTsCredits(String tsCredits) {
        this.tsCredits = tsCredits;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * No accessor exists for id; code outside this package cannot read or set the row key.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

}
