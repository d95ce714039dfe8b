/*
 * Declares the server endpoints as a Retrofit interface whose calls return RxJava 1 Observables;
 * AppSyncDataStore uses them. Paths are relative and resolve against the base URL of the Retrofit
 * instance that implements this interface. Every reply except getBinaryResult is parsed into an
 * Envelope, and the caller checks its success flag and data. Each Observable sends its request on
 * subscription, so subscribing twice sends two requests.
 */
package com.pellerio.crew.data.remote;

import com.pellerio.crew.data.model.Activity;
import com.pellerio.crew.data.model.DailyStatus;
import com.pellerio.crew.data.model.Details;
import com.pellerio.crew.data.model.ElearningList;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.model.Notification;
import com.pellerio.crew.data.model.Overview;
import com.pellerio.crew.data.model.Proficiency;
import com.pellerio.crew.data.model.Schedule;
import com.pellerio.crew.data.model.UserCredentials;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface SeagullApi {

    /**
     * The credentials object is serialized as the JSON request body with POST; every other
     * endpoint here is a GET. The raw Envelope it returns is checked by the caller, not here.
     */
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    @POST("Login")
    Observable<Envelope> authenticate(@Body UserCredentials userCredentials);

    @GET("Logout")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope> logout();

    /**
     * The push token is sent as the PlayerId query parameter; unregisterPush below sends the same
     * parameter to a different path.
     */
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    @GET("Execute/R02190")
    Observable<Envelope> registerPush(@Query("PlayerId") String pushToken);

    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    @GET("Execute/R02200")
    Observable<Envelope> unregisterPush(@Query("PlayerId") String pushToken);

    @GET("Execute/MobAppPersGetOverview")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<Overview>> getOverview();

    @GET("Execute/MobAppPersGetPersonDailyStatus")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<DailyStatus>> getDailyStatus();

    @GET("Execute/MobAppPersListProficiencies")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<List<Proficiency>>> getProficienciesList();

    /**
     * Only an Accept header is set here, and Envelope<Void> means the reply's data is not parsed
     * into any content type. The three values, including the free-text comment, travel as URL
     * query parameters, which Retrofit URL-encodes.
     */
    @GET("Execute/MobAppPersSetAssessProficiency")
    @Headers({"Accept: application/json"})
    Observable<Envelope<Void>> setAssessProficiency(@Query("ProficiencyId") String proficiencyId,
                                                    @Query("IsApproved") boolean isApproved,
                                                    @Query("AssessmentComment") String assessmentComment);

    @GET("Execute/MobAppPersGetNotificationsList")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<List<Notification>>> getNotificationList();

    /**
     * Returns a raw Envelope, so callers read success but no typed content.
     */
    @GET("Execute/MobAppPersConfirmCompanyNotice")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope> confirmCompanyNotice(@Query("CompanyNoticeId") String companyNoticeId);

    @GET("Execute/MobAppPersListElearnings")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<List<ElearningList>>> getElearningList();

    @GET("Execute/MobAppPersGetTrainingSchedulesList")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<List<Schedule>>> getSchedule(@Query("MaxSchedulesCount") Integer maxSchedulesCount);

    @GET("Execute/MobAppPersGetCompanyNoticeDetails")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<Details>> getCompanyNoticeDetails(@Query("CompanyNoticeId") String companyNoticeId);

    @GET("Execute/MobAppPersGetOnboardAssessmentDetails")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<Details>> getOnboardAssessmentDetails(@Query("OnboardAssessmentId") String onboardAssessmentId);

    /**
     * The ready flag is sent as a query value; Retrofit writes it through its string form, true or
     * false.
     */
    @GET("Execute/MobAppPersSetOboAsReadyToBeAssessed")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<Void>> setOboAsReadyToBeAssessed(@Query("OnboardAssessmentId") String onboardAssessmentId,
                                                         @Query("ReadyToBeAssessed") boolean readyToBeAssessed);

    @GET("Execute/MobAppPersGetSelfAssessmentDetails")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<Details>> getSelfAssessmentDetails(@Query("SelfAssessmentId") String selfAssessmentId);

    /**
     * Query parameter names differ in case between endpoints (CESId, CstId, PPROId, ItrId) and are
     * sent exactly as written, so each must match what the server expects.
     */
    @GET("Execute/MobAppPersGetCESDetails")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<Details>> getCESDetails(@Query("CESId") String cesId);

    @GET("Execute/MobAppPersGetCSTDetails")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<Details>> getCSTDetails(@Query("CstId") String cstId);

    @GET("Execute/MobAppPersGetCourseDetails")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<Details>> getCourseDetails(@Query("CourseId") String courseId);

    @GET("Execute/MobAppPersGetCertificateDetails")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<Details>> getCertificateDetails(@Query("CertificateId") String certificateId);

    @GET("Execute/MobAppPersPProDetails")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<Details>> getPProDetails(@Query("PPROId") String pproId);

    /**
     * Keyed by proficiency id; AppSyncDataStore saves the result under the same id.
     */
    @GET("Execute/MobAppPersGetActivitiesList")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<List<Activity>>> getProficiencyActivityList(@Query("ProficiencyId") String proficiencyId);

    @GET("Execute/MobAppPersGetServiceRecordDetails")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<Details>> getServiceRecordDetails(@Query("ServiceRecordId") String serviceRecordId);

    @GET("Execute/MobAppPersGetElearningDetails")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<Details>> getElearningDetails(@Query("ElearningId") String elearningId);

    @GET("Execute/MobAppPersGetITRDetails")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<Details>> getITRDetails(@Query("ItrId") String itrId);

    @GET("Execute/MobAppPersGetEducationDetails")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<Details>> getEducationDetails(@Query("EducationId") String educationId);

    /**
     * The content of this envelope is a String that AppSyncDataStore passes unchanged to
     * getBinaryResult as the FileResultIdentifier.
     */
    @GET("Execute/MobAppPersGetCompanyNoticeContent")
    @Headers({"Accept: application/json",
            "Content-Type: application/json"})
    Observable<Envelope<String>> getCompanyNoticeContent(@Query("CompanyNoticeId") String companyNoticeId);

    @GET("GetBinaryResult")
    Observable<ResponseBody> getBinaryResult(@Query("FileResultIdentifier") String fileResultIdentifier);
}
