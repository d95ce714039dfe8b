/*
 * Serves the app's data from a remote store and a local store. Most reads try remote first and
 * fall back to local: emptyOnNetworkFailure turns an IOException from the remote stream into plain
 * completion, concat then subscribes to the local stream, and first keeps only the earliest
 * non-null item. Overview and daily status, and every write such as login, push registration and
 * confirmations, use the remote store alone, while clearData reaches only the local one. The
 * repository never writes remote results into the local store itself.
 */
package com.pellerio.crew.data;

import android.util.Log;

import com.pellerio.crew.data.local.AppLocalDataStore;
import com.pellerio.crew.data.model.Activity;
import com.pellerio.crew.data.model.AssessProficiency;
import com.pellerio.crew.data.model.DailyStatus;
import com.pellerio.crew.data.model.Details;
import com.pellerio.crew.data.model.ElearningList;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.model.Notification;
import com.pellerio.crew.data.model.Overview;
import com.pellerio.crew.data.model.Proficiency;
import com.pellerio.crew.data.model.Schedule;
import com.pellerio.crew.data.model.UserCredentials;
import com.pellerio.crew.data.remote.AppRemoteDataStore;

import java.io.IOException;
import java.util.List;

import rx.Observable;

public class AppRepository implements AppDataStore {
    /**
     * Both stores are set once in the constructor; reads combine them, writes use only the remote
     * one.
     */
    AppLocalDataStore appLocalDataStore;
    AppRemoteDataStore appRemoteDataStore;

    /**
     * No null checks here, so a null store fails only when a method first uses it.
     */
    public AppRepository(AppLocalDataStore appLocalDataStore, AppRemoteDataStore appRemoteDataStore) {
        this.appLocalDataStore = appLocalDataStore;
        this.appRemoteDataStore = appRemoteDataStore;
    }

    @Override
    public Observable<Envelope<Overview>> getOverview() {
        return appRemoteDataStore.getOverview();
    }

    @Override
    public Observable<Envelope<DailyStatus>> getDailyStatus() {
        // Same as getOverview: errors from the remote store pass through unchanged.
        return appRemoteDataStore.getDailyStatus();
    }

    @Override
    public Observable<Envelope<List<Proficiency>>> getProficienciesList() {
        // concat subscribes to the local store only after the remote stream completes, and
        // first(...) stops at the first non-null envelope. Local is therefore read only when the
        // remote stream completes without a non-null one, which a network failure does. Any other
        // remote error ends the stream without trying local, and if neither store yields a
        // non-null envelope, first(...) fails with NoSuchElementException.
        return Observable.concat(emptyOnNetworkFailure(appRemoteDataStore.getProficienciesList()), appLocalDataStore.getProficienciesList())
                .first(envelope -> envelope != null);

    }

    @Override
    public Observable<Envelope<List<Notification>>> getNotificationList() {
        // Example: if remote emits a non-null envelope, first takes it and unsubscribes, and the
        // local stream is never subscribed; if remote emits only null and then completes, the
        // local envelope is used.
        return Observable.concat(emptyOnNetworkFailure(appRemoteDataStore.getNotificationList()), appLocalDataStore.getNotificationList())
                .first(envelope -> envelope != null);
    }

    @Override
    public Observable<Envelope<List<ElearningList>>> getElearningList() {
        // Logs a fixed message at error level on every call, before anyone subscribes to the
        // returned stream.
        Log.e("Will call for","Will call");
        return Observable.concat(emptyOnNetworkFailure(appRemoteDataStore.getElearningList()), appLocalDataStore.getElearningList())
                .first(envelope -> envelope != null);
    }

    @Override
    public Observable<String> getCompanyNoticeContent(String companyNoticeId) {
        // Here the non-null test applies to the bare string, so any non-null string from remote is
        // taken over local content.
        return Observable.concat(emptyOnNetworkFailure(appRemoteDataStore.getCompanyNoticeContent(companyNoticeId)),
                appLocalDataStore.getCompanyNoticeContent(companyNoticeId))
                .first(content -> content != null);
    }

    @Override
    public Observable<Envelope<List<Schedule>>> getSchedule(Integer maxSchedulesCount) {
        // The same count goes to both stores.
        return Observable.concat(emptyOnNetworkFailure(appRemoteDataStore.getSchedule(maxSchedulesCount)), appLocalDataStore.getSchedule(maxSchedulesCount))
                .first(envelope -> envelope != null);
    }

    @Override
    public Observable<Envelope<List<Activity>>> getProficiencyActivityList(String proficiencyId) {
        // Both store methods are called at once to build the chain; only the subscription to the
        // local stream waits until the remote one ends.
        return Observable.concat(emptyOnNetworkFailure(appRemoteDataStore.getProficiencyActivityList(proficiencyId)), appLocalDataStore.getProficiencyActivityList(proficiencyId))
                .first(envelope -> envelope != null);
    }

    @Override
    public Observable<Envelope<Details>> getCompanyNoticeDetails(String companyNoticeId) {
        // Each details read from here through getEducationDetails follows the same
        // remote-then-local pattern, passing the same id to both stores.
        return Observable.concat(emptyOnNetworkFailure(appRemoteDataStore.getCompanyNoticeDetails(companyNoticeId)), appLocalDataStore.getCompanyNoticeDetails(companyNoticeId))
                .first(envelope -> envelope != null);
    }

    @Override
    public Observable<Envelope<Details>> getOnboardAssessmentDetails(String onboardActivityId) {
        return Observable.concat(emptyOnNetworkFailure(appRemoteDataStore.getOnboardAssessmentDetails(onboardActivityId)), appLocalDataStore.getOnboardAssessmentDetails(onboardActivityId))
                .first(envelope -> envelope != null);
    }

    @Override
    public Observable<Envelope<Details>> getSelfAssessmentDetails(String selfAssessmentActivityId) {
        return Observable.concat(emptyOnNetworkFailure(appRemoteDataStore.getSelfAssessmentDetails(selfAssessmentActivityId)), appLocalDataStore.getSelfAssessmentDetails(selfAssessmentActivityId))
                .first(envelope -> envelope != null);
    }

    @Override
    public Observable<Envelope<Details>> getCESDetails(String cesId) {
        return Observable.concat(emptyOnNetworkFailure(appRemoteDataStore.getCESDetails(cesId)), appLocalDataStore.getCESDetails(cesId))
                .first(envelope -> envelope != null);
    }

    @Override
    public Observable<Envelope<Details>> getCSTDetails(String cstId) {
        return Observable.concat(emptyOnNetworkFailure(appRemoteDataStore.getCSTDetails(cstId)), appLocalDataStore.getCSTDetails(cstId))
                .first(envelope -> envelope != null);
    }

    @Override
    public Observable<Envelope<Details>> getCourseDetails(String courseId) {
        return Observable.concat(emptyOnNetworkFailure(appRemoteDataStore.getCourseDetails(courseId)), appLocalDataStore.getCourseDetails(courseId))
                .first(envelope -> envelope != null);
    }

    @Override
    public Observable<Envelope<Details>> getCertificateDetails(String certificateId) {
        return Observable.concat(emptyOnNetworkFailure(appRemoteDataStore.getCertificateDetails(certificateId)), appLocalDataStore.getCertificateDetails(certificateId))
                .first(envelope -> envelope != null);
    }

    @Override
    public Observable<Envelope<Details>> getPProDetails(String pProId) {
        return Observable.concat(emptyOnNetworkFailure(appRemoteDataStore.getPProDetails(pProId)), appLocalDataStore.getPProDetails(pProId))
                .first(envelope -> envelope != null);
    }

    @Override
    public Observable<Envelope<Details>> getServiceRecordDetails(String serviceRecordId) {
        return Observable.concat(emptyOnNetworkFailure(appRemoteDataStore.getServiceRecordDetails(serviceRecordId)), appLocalDataStore.getServiceRecordDetails(serviceRecordId))
                .first(envelope -> envelope != null);
    }

    @Override
    public Observable<Envelope<Details>> getElearningDetails(String elearningId) {
        return Observable.concat(emptyOnNetworkFailure(appRemoteDataStore.getElearningDetails(elearningId)), appLocalDataStore.getElearningDetails(elearningId))
                .first(envelope -> envelope != null);
    }

    @Override
    public Observable<Envelope<Details>> getITRDetails(String proficiencyId) {
        // The id is passed unchanged to both stores, as in every other details read.
        return Observable.concat(emptyOnNetworkFailure(appRemoteDataStore.getITRDetails(proficiencyId)), appLocalDataStore.getITRDetails(proficiencyId))
                .first(envelope -> envelope != null);
    }

    @Override
    public Observable<Envelope<Details>> getEducationDetails(String proficiencyId) {
        return Observable.concat(emptyOnNetworkFailure(appRemoteDataStore.getEducationDetails(proficiencyId)), appLocalDataStore.getEducationDetails(proficiencyId))
                .first(envelope -> envelope != null);
    }

    /**
     * The remote read with a network failure turned into its end, so that concat goes on to the
     * local store; the remote store itself reports the failure as an error.
     */
    private static <T> Observable<T> emptyOnNetworkFailure(Observable<T> remote) {
        // Trace: an IOException, or any subclass of it, becomes Observable.empty(), so concat
        // moves on to local; any other error is re-emitted through Observable.error and local is
        // skipped.
        return remote.onErrorResumeNext(e -> e instanceof IOException ? Observable.empty() : Observable.error(e));
    }

    /**
     * From here on every write goes to the remote store alone, with no fallback; a network failure
     * reaches the caller as an error.
     */
    public Observable<Envelope> unregisterPush(String token) {
        return appRemoteDataStore.unregisterPush(token);
    }

    public Observable<Envelope> registerPush(String token) {
        return appRemoteDataStore.registerPush(token);
    }

    /**
     * The credentials go unchanged to the remote store; nothing here stores them locally.
     */
    public Observable<Envelope> login(UserCredentials userCredentials) {
        return appRemoteDataStore.login(userCredentials);
    }

    public Observable<Envelope> logout() {
        return appRemoteDataStore.logout();
    }

    public Observable<Envelope> confirmCompanyNotice(String companyNoticeId) {
        return appRemoteDataStore.confirmCompanyNotice(companyNoticeId);
    }

    /**
     * The id and the checked flag go through unchanged; the reply is an Envelope with no payload.
     */
    public Observable<Envelope<Void>> setOboAsReadyToBeAssessed(String oboId, boolean checked) {
        return appRemoteDataStore.setOboAsReadyToBeAssessed(oboId, checked);
    }

    public Observable<Envelope<Void>> setAssessProficiency(AssessProficiency assessProficiency){
        return appRemoteDataStore.setAssessProficiency(assessProficiency);
    }

    /**
     * Calls only the local store and returns nothing, so no remote request is made; signing out
     * remotely is left to logout.
     */
    public void clearData (){
        appLocalDataStore.clearDatabase();
    }
}
