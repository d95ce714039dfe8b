/*
 * Assessment result for one proficiency, set once through the constructor and read through
 * getters. Gson takes its JSON keys from the public constants, and Serializable lets it be passed
 * as a Java-serialized value.
 */
package com.pellerio.crew.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AssessProficiency implements Serializable {
    public static final String PROFICIENCY_ID = "ProficiencyId";
    public static final String IS_APPROVED = "IsApproved";
    public static final String ASSESSMENT_COMMENT = "AssessmentComment";

    @SerializedName(PROFICIENCY_ID)
    String proficiencyId;

    @SerializedName(IS_APPROVED)
    boolean isApproved;

    @SerializedName(ASSESSMENT_COMMENT)
    String assessmentComment;

    public AssessProficiency(String proficiencyId, boolean isApproved, String assessmentComment) {
        this.proficiencyId = proficiencyId;
        this.isApproved = isApproved;
        this.assessmentComment = assessmentComment;
    }

    public String getProficiencyId() {
        return proficiencyId;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public String getAssessmentComment() {
        return assessmentComment;
    }

    /**
     * Both strings are quoted and null prints as the text null, e.g.
     * AssessProficiency{proficiencyId='7', isApproved=true, assessmentComment='null'}.
     */
    @Override
    public String toString() {
        return "AssessProficiency{" +
                "proficiencyId='" + proficiencyId + '\'' +
                ", isApproved=" + isApproved +
                ", assessmentComment='" + assessmentComment + '\'' +
                '}';
    }
}
