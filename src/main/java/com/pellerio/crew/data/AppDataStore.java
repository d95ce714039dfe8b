/*
 * Declares the read operations that AppRepository implements, each returning an RxJava Observable.
 * Most reads wrap their result in an Envelope, while getCompanyNoticeContent returns a bare
 * String. The details reads each take the id of one item and yield an Envelope of Details,
 * whatever the kind of item.
 */
package com.pellerio.crew.data;

import com.pellerio.crew.data.model.Activity;
import com.pellerio.crew.data.model.DailyStatus;
import com.pellerio.crew.data.model.Details;
import com.pellerio.crew.data.model.ElearningList;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.model.Notification;
import com.pellerio.crew.data.model.Overview;
import com.pellerio.crew.data.model.Proficiency;
import com.pellerio.crew.data.model.Schedule;

import java.util.List;

import rx.Observable;

public interface AppDataStore {
    /**
     * In AppRepository, overview and daily status come from the remote store alone, with no local
     * fallback.
     */
    Observable<Envelope<Overview>> getOverview();
    Observable<Envelope<DailyStatus>> getDailyStatus();
    Observable<Envelope<List<Proficiency>>> getProficienciesList();
    Observable<Envelope<List<Notification>>> getNotificationList();
    Observable<Envelope<List<ElearningList>>> getElearningList();
    /**
     * The repository passes maxSchedulesCount unchanged, still boxed, to both stores.
     */
    Observable<Envelope<List<Schedule>>> getSchedule(Integer maxSchedulesCount);
    /**
     * Returns the content without an Envelope, so the repository tests the string itself for null.
     */
    Observable<String> getCompanyNoticeContent(String noticeId);
    Observable<Envelope<List<Activity>>> getProficiencyActivityList(String activityGroupId);

    /**
     * All of these share one result type, so a caller can render any kind of item the same way
     * once it has picked the method.
     */
    Observable<Envelope<Details>> getCompanyNoticeDetails(String companyNoticeId);
    Observable<Envelope<Details>> getOnboardAssessmentDetails(String onboardActivityId);
    Observable<Envelope<Details>> getSelfAssessmentDetails(String selfActivityId);
    Observable<Envelope<Details>> getCESDetails(String activityId);
    Observable<Envelope<Details>> getCSTDetails(String activityId);
    Observable<Envelope<Details>> getCourseDetails(String activityId);
    Observable<Envelope<Details>> getCertificateDetails(String activityId);
    Observable<Envelope<Details>> getPProDetails(String activityId);
    Observable<Envelope<Details>> getServiceRecordDetails(String activityId);
    Observable<Envelope<Details>> getElearningDetails(String elearningId);
    Observable<Envelope<Details>> getITRDetails(String activityId);
    Observable<Envelope<Details>> getEducationDetails(String activityId);
}
