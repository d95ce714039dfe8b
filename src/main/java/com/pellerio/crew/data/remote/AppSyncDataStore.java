/*
 * Wraps the SeagullApi Retrofit calls for the app's data screens and adds shared error handling, a
 * single re-login and local caching. Each getter builds a chain: the raw request, then
 * handlePotentialApiExceptions turns an unsuccessful envelope into UnauthorizedException or
 * ApiErrorException, then reAuthorizeAndRetry catches the unauthorized case, logs in again with
 * the credentials held in EncryptedApplicationPreferences and subscribes to a second copy of the
 * same request. Most list and detail getters then pass successful content to AppLocalDataStore
 * before subscribers see it. getDetails sends an Activity to the matching detail getter by its
 * type. No request is sent until an Observable is subscribed.
 */
package com.pellerio.crew.data.remote;

import android.content.Context;

import com.pellerio.crew.data.AppDataStore;
import com.pellerio.crew.data.local.AppLocalDataStore;
import com.pellerio.crew.data.model.Activity;
import com.pellerio.crew.data.model.ActivityType;
import com.pellerio.crew.data.model.ApiErrorCode;
import com.pellerio.crew.data.model.DailyStatus;
import com.pellerio.crew.data.model.Details;
import com.pellerio.crew.data.model.ElearningList;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.model.Notification;
import com.pellerio.crew.data.model.Overview;
import com.pellerio.crew.data.model.Proficiency;
import com.pellerio.crew.data.model.Schedule;
import com.pellerio.crew.data.model.UserCredentials;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.data.remote.exceptions.ApiErrorException;
import com.pellerio.crew.data.remote.exceptions.UnauthorizedException;
import com.pellerio.crew.utils.FileUtils;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class AppSyncDataStore implements AppDataStore {

    /**
     * Retrofit interface that every request here goes through, including the re-login in
     * reAuthenticate.
     */
    private SeagullApi seagullApi;
    /**
     * Read only by reAuthenticate, which takes the stored credentials from it for a fresh login.
     */
    private EncryptedApplicationPreferences encryptedApplicationPreferences;
    /**
     * Receives the content of successful responses from the caching getters; the overview, daily
     * status, company notice content and login paths do not write to it.
     */
    private AppLocalDataStore appLocalDataStore;
    /**
     * Passed to saveNotifications and to the file write in getCompanyNoticeContent; it has no
     * other use here.
     */
    private Context context;

    /**
     * Dependencies are injected; the constructor only stores them and makes no calls.
     */
    @Inject
    public AppSyncDataStore(SeagullApi seagullApi,
                            EncryptedApplicationPreferences encryptedApplicationPreferences,
                            AppLocalDataStore appLocalDataStore,
                            Context context) {
        this.seagullApi = seagullApi;
        this.encryptedApplicationPreferences = encryptedApplicationPreferences;
        this.appLocalDataStore = appLocalDataStore;
        this.context = context;
    }

    /**
     * Sends the credentials without the envelope check or the retry step, so a login the server
     * reports as unsuccessful in its envelope arrives as an ordinary item rather than as an error,
     * and callers must inspect isSuccess themselves.
     */
    public Observable<Envelope> login(UserCredentials userCredentials) {
        return seagullApi.authenticate(userCredentials);
    }

    @Override
    public Observable<Envelope<Overview>> getOverview() {
        // The retry observable is built here but only runs if subscribed after an authorization
        // failure. Retrofit calls are deferred, so subscribing sends a fresh request. It passes
        // through handlePotentialApiExceptions too, so a failed envelope from the retry reaches
        // the subscriber as an error.
        return seagullApi.getOverview()
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getOverview().flatMap(handlePotentialApiExceptions())));
    }

    @Override
    public Observable<Envelope<DailyStatus>> getDailyStatus() {
        // Same chain as getOverview with no local save; the daily status is only passed on to the
        // subscriber.
        return seagullApi.getDailyStatus()
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getDailyStatus().flatMap(handlePotentialApiExceptions())));
    }

    @Override
    public Observable<Envelope<List<Proficiency>>> getProficienciesList() {
        // Order matters here: doOnNext sits after the retry handler, so content from either the
        // first request or the retried one is saved, and the save runs before the subscriber's
        // onNext receives the envelope.
        return seagullApi.getProficienciesList()
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getProficienciesList().flatMap(handlePotentialApiExceptions())))
                .doOnNext(envelope -> {
                    // Only successful envelopes reach the local store. The null check guards
                    // against a null item.
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveProficiencies(envelope.getData().getContent());
                    }
                });
    }

    @Override
    public Observable<Envelope<List<Notification>>> getNotificationList() {
        // Same pattern as getProficienciesList, but the save also takes the Context; if a save
        // throws, RxJava's doOnNext turns that into onError and the subscriber receives no item.
        return seagullApi.getNotificationList()
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getNotificationList().flatMap(handlePotentialApiExceptions())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveNotifications(envelope.getData().getContent(), context);
                    }
                });
    }

    @Override
    public Observable<Envelope<List<ElearningList>>> getElearningList() {
        return seagullApi.getElearningList()
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getElearningList().flatMap(handlePotentialApiExceptions())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveElearnings(envelope.getData().getContent());
                    }
                });
    }

    @Override
    public Observable<String> getCompanyNoticeContent(String companyNoticeId) {
        // Two requests in sequence: the first returns an envelope whose content is used as a file
        // identifier for getBinaryResult, and the downloaded body is handed to
        // FileUtils.writeResponseBodyToDisk together with the folder label "CompanyNotices" and
        // the notice id. The String that the write returns is what subscribers receive.
        return seagullApi.getCompanyNoticeContent(companyNoticeId)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getCompanyNoticeContent(companyNoticeId).flatMap(handlePotentialApiExceptions())))
                .flatMap(envelope -> {
                    // Both requests pass the envelope check above, so a failed envelope does not
                    // get here; the line below would end it as ApiErrorException. Errors from the
                    // download pass straight through.
                    if (envelope.isSuccess()) {
                        // The envelope content here is the identifier, not the notice text;
                        // getBinaryResult sends it as the FileResultIdentifier query value.
                        return seagullApi.getBinaryResult(envelope.getData().getContent())
                                .flatMap(response -> Observable.just(FileUtils.writeResponseBodyToDisk(context, response, "CompanyNotices", companyNoticeId)));
                    }

                    return Observable.error(new ApiErrorException());
                });
    }

    @Override
    public Observable<Envelope<List<Schedule>>> getSchedule(Integer maxSchedulesCount) {
        // maxSchedulesCount goes straight through as the query value, and the retry copy is built
        // with the same value, so both requests ask for the same count.
        return seagullApi.getSchedule(maxSchedulesCount)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getSchedule(maxSchedulesCount).flatMap(handlePotentialApiExceptions())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveSchedule(envelope.getData().getContent());
                    }
                });
    }

    @Override
    public Observable<Envelope<List<Activity>>> getProficiencyActivityList(String proficiencyId) {
        // Activities are saved under the proficiencyId that was requested, not under anything read
        // from the response.
        return seagullApi.getProficiencyActivityList(proficiencyId)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getProficiencyActivityList(proficiencyId).flatMap(handlePotentialApiExceptions())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveActivities(proficiencyId, envelope.getData().getContent());
                    }
                });
    }

    @Override
    public Observable<Envelope<Details>> getCompanyNoticeDetails(String companyNoticeId) {
        // Every detail getter from here to getEducationDetails follows this pattern and stores its
        // result through the single saveDetails method, keyed only by the id string passed in; the
        // kind of detail is not part of the key.
        return seagullApi.getCompanyNoticeDetails(companyNoticeId)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getCompanyNoticeDetails(companyNoticeId).flatMap(handlePotentialApiExceptions())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(companyNoticeId, envelope.getData().getContent());
                    }
                });
    }

    @Override
    public Observable<Envelope<Details>> getOnboardAssessmentDetails(String onboardAssessmentId) {
        return seagullApi.getOnboardAssessmentDetails(onboardAssessmentId)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getOnboardAssessmentDetails(onboardAssessmentId).flatMap(handlePotentialApiExceptions())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(onboardAssessmentId, envelope.getData().getContent());
                    }
                });
    }

    @Override
    public Observable<Envelope<Details>> getSelfAssessmentDetails(String selfAssessmentId) {
        return seagullApi.getSelfAssessmentDetails(selfAssessmentId)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getSelfAssessmentDetails(selfAssessmentId).flatMap(handlePotentialApiExceptions())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(selfAssessmentId, envelope.getData().getContent());
                    }
                });
    }

    @Override
    public Observable<Envelope<Details>> getCESDetails(String cesId) {
        return seagullApi.getCESDetails(cesId)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getCESDetails(cesId).flatMap(handlePotentialApiExceptions())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(cesId, envelope.getData().getContent());
                    }
                });
    }

    @Override
    public Observable<Envelope<Details>> getCSTDetails(String cstId) {
        return seagullApi.getCSTDetails(cstId)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getCSTDetails(cstId).flatMap(handlePotentialApiExceptions())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(cstId, envelope.getData().getContent());
                    }
                });
    }

    @Override
    public Observable<Envelope<Details>> getCourseDetails(String courseId) {
        return seagullApi.getCourseDetails(courseId)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getCourseDetails(courseId).flatMap(handlePotentialApiExceptions())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(courseId, envelope.getData().getContent());
                    }
                });
    }

    @Override
    public Observable<Envelope<Details>> getCertificateDetails(String certificateId) {
        return seagullApi.getCertificateDetails(certificateId)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getCertificateDetails(certificateId).flatMap(handlePotentialApiExceptions())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(certificateId, envelope.getData().getContent());
                    }
                });
    }

    @Override
    public Observable<Envelope<Details>> getPProDetails(String pproId) {
        return seagullApi.getPProDetails(pproId)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getPProDetails(pproId).flatMap(handlePotentialApiExceptions())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(pproId, envelope.getData().getContent());
                    }
                });
    }

    @Override
    public Observable<Envelope<Details>> getServiceRecordDetails(String serviceRecordId) {
        return seagullApi.getServiceRecordDetails(serviceRecordId)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getServiceRecordDetails(serviceRecordId).flatMap(handlePotentialApiExceptions())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(serviceRecordId, envelope.getData().getContent());
                    }
                });
    }

    @Override
    public Observable<Envelope<Details>> getElearningDetails(String eLearningId) {
        return seagullApi.getElearningDetails(eLearningId)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getElearningDetails(eLearningId).flatMap(handlePotentialApiExceptions())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(eLearningId, envelope.getData().getContent());
                    }
                });
    }

    @Override
    public Observable<Envelope<Details>> getITRDetails(String ITRId) {
        return seagullApi.getITRDetails(ITRId)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getITRDetails(ITRId).flatMap(handlePotentialApiExceptions())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(ITRId, envelope.getData().getContent());
                    }
                });
    }

    @Override
    public Observable<Envelope<Details>> getEducationDetails(String educationId) {
        return seagullApi.getEducationDetails(educationId)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getEducationDetails(educationId).flatMap(handlePotentialApiExceptions())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(educationId, envelope.getData().getContent());
                    }
                });
    }

    /**
     * Shared by every getter: a successful envelope passes through unchanged; otherwise the
     * envelope data carries an ApiErrorCode in place of content, and that code picks the error.
     * Example: ERR_NOAUTHORIZATION becomes UnauthorizedException, which reAuthorizeAndRetry acts
     * on; any other code becomes ApiErrorException, which it lets through. The type parameter lets
     * one method serve every envelope type.
     */
    private <T> Func1<Envelope<T>, Observable<? extends Envelope<T>>> handlePotentialApiExceptions() {
        return envelope -> {
            if (envelope.isSuccess()) {
                return Observable.just(envelope);
            }
            ApiErrorCode errorCode = envelope.getData().getCode();
            // Only these two codes lead to a re-login; any other code, whatever its value, ends as
            // ApiErrorException and is not retried.
            if (errorCode.equals(ApiErrorCode.ERR_AUTHENTICATIONFAILED)
                    || errorCode.equals(ApiErrorCode.ERR_NOAUTHORIZATION)) {
                return Observable.error(new UnauthorizedException());
            } else {
                return Observable.error(new ApiErrorException());
            }
        };
    }

    /**
     * Used as the onErrorResumeNext handler. Trace: the first request fails with
     * UnauthorizedException, reAuthenticate logs in, and on a successful login envelope the
     * handler switches to the given observable, which sends the request again. If the login
     * envelope is unsuccessful, the original UnauthorizedException is emitted again; if the login
     * call itself errors, that error reaches the subscriber instead. Every getter passes a copy
     * that has no handler of its own, so a second authorization failure ends the stream: at most
     * one re-login per subscription.
     */
    private <T> Func1<Throwable, ? extends Observable<? extends T>> reAuthorizeAndRetry(Observable<T> observable) {
        return throwable -> {
            if (isUnauthorizedError(throwable)) {
                return reAuthenticate()
                        .flatMap(envelope -> {
                            if (envelope.isSuccess()) {
                                return observable;
                            }
                            return Observable.error(throwable);
                        });
            }
            // Everything other than authorization errors, including ApiErrorException and network
            // failures, passes through unchanged.
            return Observable.error(throwable);
        };
    }

    /**
     * Only UnauthorizedException counts; handlePotentialApiExceptions raises it for the two
     * authentication error codes.
     */
    private boolean isUnauthorizedError(Throwable throwable) {
        return throwable instanceof UnauthorizedException;
    }

    /**
     * Sends whatever credentials EncryptedApplicationPreferences returns at that moment and does
     * not check the reply; the caller decides from the envelope whether the login worked, as
     * reAuthorizeAndRetry does.
     */
    public Observable<Envelope> reAuthenticate() {
        return seagullApi.authenticate(encryptedApplicationPreferences.getUserCredentials());
    }

    /**
     * Sends an Activity to the detail getter for its type, passing the activity id. Example: an
     * activity whose type id resolves to Course is fetched with getCourseDetails, and its details
     * are saved as with a direct call. When the type id resolves to null, or to a type with no
     * case below, an empty Observable is returned; it completes with no item and no error, so
     * subscribers must handle completion without data.
     */
    public Observable<Envelope<Details>> getDetails(Activity activity) {
        ActivityType activityType = ActivityType.get(activity.getActivityTypeId());
        if (activityType != null) {
            switch (activityType) {
                case Cbt:
                    return getElearningDetails(activity.getActivityId());
                case Ces:
                    return getCESDetails(activity.getActivityId());
                case Cst:
                    return getCSTDetails(activity.getActivityId());
                case Certificate:
                    return getCertificateDetails(activity.getActivityId());
                case Course:
                    return getCourseDetails(activity.getActivityId());
                case Education:
                    return getEducationDetails(activity.getActivityId());
                case Ppro:
                    return getPProDetails(activity.getActivityId());
                case ServiceRecord:
                    return getServiceRecordDetails(activity.getActivityId());
                case OnBoardAssessment:
                    return getOnboardAssessmentDetails(activity.getActivityId());
                case SelfAssessment:
                    return getSelfAssessmentDetails(activity.getActivityId());
                case CompanyNotice:
                    return getCompanyNoticeDetails(activity.getActivityId());
                // Types with no case here fall through to the empty result below.
                default:
            }
        }

        return Observable.empty();
    }
}
