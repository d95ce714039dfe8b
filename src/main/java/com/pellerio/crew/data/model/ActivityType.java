/*
 * Activity kinds, each tied to an integer code.
 */
package com.pellerio.crew.data.model;

public enum ActivityType {
    Cbt(0),
    Ces(1),
    Cst(2),
    Certificate(3),
    Course(4),
    Education(5),
    Ppro(6),
    ServiceRecord(7),
    OnBoardAssessment(8),
    SelfAssessment(9),
    CompanyNotice(10);

    private int value;

    ActivityType(int value) {
        this.value = value;
    }

    /**
     * Scans every constant for a matching code, so get(4) returns Course, while an unknown code
     * such as 11 returns null and callers must check for it.
     */
    public static ActivityType get(int value) {
        for (ActivityType activityType : ActivityType.values()) {
            if (activityType.value == value) {
                return activityType;
            }
        }

        return null;
    }
}
