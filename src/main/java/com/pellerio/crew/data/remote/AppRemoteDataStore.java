/*
 * Provides the network side of the app's data layer. Each request to seagullApi is wrapped in an
 * RxJava chain that turns a failed envelope into a typed error. An authentication error triggers a
 * fresh login with the stored credentials and one repeat of the request. For most fetches, the
 * successful content is then written into AppLocalDataStore. The scheduler transformer from
 * ThreadConfiguration is composed at the end of each chain, and also on the retry and download
 * chains. login, logout and the push calls skip the envelope check and the retry, so a failed
 * envelope reaches their callers as an ordinary value.
 */
package com.pellerio.crew.data.remote;

import android.content.Context;
import android.util.Log;

import com.pellerio.crew.data.AppDataStore;
import com.pellerio.crew.data.local.AppLocalDataStore;
import com.pellerio.crew.data.model.Activity;
import com.pellerio.crew.data.model.ApiErrorCode;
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
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.data.remote.exceptions.ApiErrorException;
import com.pellerio.crew.data.remote.exceptions.RecoverableApiErrorException;
import com.pellerio.crew.data.remote.exceptions.UnauthorizedException;
import com.pellerio.crew.utils.FileUtils;
import com.pellerio.crew.utils.ThreadConfiguration;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

/**
 * Implements AppDataStore by calling the server and mirroring successful results into the local
 * store.
 */
public class AppRemoteDataStore implements AppDataStore {

    /**
     * Source of every request observable; each public method calls it once for the first attempt
     * and once more, at assembly, for the retry.
     */
    private SeagullApi seagullApi;
    /**
     * Supplies the transformer composed onto each chain, so callers subscribe without choosing
     * schedulers themselves.
     */
    private ThreadConfiguration threadConfiguration;
    /**
     * Read by reAuthenticate for the saved user credentials each time a re-login is needed.
     */
    private EncryptedApplicationPreferences encryptedApplicationPreferences;
    /**
     * Receives a copy of successful list and detail results; nothing is written to it for failed
     * envelopes.
     */
    private AppLocalDataStore appLocalDataStore;
    /**
     * Passed to saveNotifications and to FileUtils when a company notice file is written to disk.
     */
    private Context context;

    /**
     * Filled by dependency injection; the constructor only stores the five collaborators and runs
     * no checks.
     */
    @Inject
    public AppRemoteDataStore(SeagullApi seagullApi, ThreadConfiguration threadConfiguration, EncryptedApplicationPreferences encryptedApplicationPreferences,
                              AppLocalDataStore appLocalDataStore, Context context) {
        this.seagullApi = seagullApi;
        this.threadConfiguration = threadConfiguration;
        this.encryptedApplicationPreferences = encryptedApplicationPreferences;
        this.appLocalDataStore = appLocalDataStore;
        this.context = context;
    }

    /**
     * Emits the server's envelope as is, so a rejected login arrives as a normal value with
     * isSuccess false rather than as an error, and is never retried.
     */
    public Observable<Envelope> login(UserCredentials userCredentials) {
        return seagullApi.authenticate(userCredentials)
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * The overview is only returned, not cached locally; a network error that is not an
     * UnauthorizedException reaches the subscriber unchanged.
     */
    @Override
    public Observable<Envelope<Overview>> getOverview() {
        // Pattern shared by the fetch methods below. flatMap must come before onErrorResumeNext so
        // that the UnauthorizedException it raises reaches the retry handler. The retry observable
        // is built here, when the chain is assembled, and passes through the same envelope check,
        // so a failed envelope from the second attempt reaches the subscriber as an error.
        return seagullApi.getOverview()
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getOverview().flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Same chain as getOverview, with no local caching; the retry request is created at assembly
     * even if it is never subscribed.
     */
    @Override
    public Observable<Envelope<DailyStatus>> getDailyStatus() {
        return seagullApi.getDailyStatus()
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getDailyStatus().flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * After the envelope check and any retry, the proficiency list is handed to saveProficiencies
     * before it reaches the subscriber.
     */
    @Override
    public Observable<Envelope<List<Proficiency>>> getProficienciesList() {
        return seagullApi.getProficienciesList()
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getProficienciesList().flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .doOnNext(envelope -> {
                    // Only successful envelopes are cached. The doOnNext sits after
                    // onErrorResumeNext so that retried results are cached as well.
                    if (envelope != null && envelope.isSuccess()) {
                        // getContent is only read on success, where the envelope data carries
                        // content; on failure the same data carries an ApiErrorCode instead.
                        appLocalDataStore.saveProficiencies(envelope.getData().getContent());
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Notifications are cached through saveNotifications, which unlike the other save calls also
     * receives the context.
     */
    @Override
    public Observable<Envelope<List<Notification>>> getNotificationList() {
        return seagullApi.getNotificationList()
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getNotificationList().flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveNotifications(envelope.getData().getContent(), context);
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * The e-learning list is cached through saveElearnings after a successful first or retried
     * request.
     */
    @Override
    public Observable<Envelope<List<ElearningList>>> getElearningList() {
        return seagullApi.getElearningList()
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getElearningList().flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveElearnings(envelope.getData().getContent());
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Resolves a company notice in two steps: the envelope's content is used as the argument to
     * getBinaryResult, and the downloaded body is written to disk.
     */
    @Override
    public Observable<String> getCompanyNoticeContent(String id) {
        // Only this first request has the re-login retry; the binary download below has no
        // envelope check or onErrorResumeNext, so its errors, including authorization failures,
        // reach the subscriber as they are.
        return seagullApi.getCompanyNoticeContent(id)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getCompanyNoticeContent(id).flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .flatMap(envelope -> {
                    // Both requests pass the envelope check above, so a failed envelope does not
                    // get here; the else branch would end it as ApiErrorException.
                    if (envelope.isSuccess()) {
                        // The emitted String is whatever FileUtils.writeResponseBodyToDisk returns
                        // for the "CompanyNotices" folder and this id; the write happens inside
                        // the flatMap, on the download's scheduler.
                        return seagullApi.getBinaryResult(envelope.getData().getContent())
                                .flatMap(resp -> Observable.just(FileUtils.writeResponseBodyToDisk(context, resp, "CompanyNotices", id)))
                                .compose(threadConfiguration.applySchedulers());
                    } else {
                        return Observable.error(new ApiErrorException(envelope.getData()));
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * maxSchedulesCount is passed unchanged to both the first request and the retry.
     */
    @Override
    public Observable<Envelope<List<Schedule>>> getSchedule(Integer maxSchedulesCount) {
        return seagullApi.getSchedule(maxSchedulesCount)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getSchedule(maxSchedulesCount).flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        // The schedule list is saved only after a successful envelope, so a failed
                        // fetch leaves the stored schedule as it was.
                        appLocalDataStore.saveSchedule(envelope.getData().getContent());
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Activities are fetched for one proficiency, and the same proficiencyId is used both for the
     * retry and as the key when caching.
     */
    @Override
    public Observable<Envelope<List<Activity>>> getProficiencyActivityList(String proficiencyId) {
        return seagullApi.getProficiencyActivityList(proficiencyId)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getProficiencyActivityList(proficiencyId).flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveActivities(proficiencyId, envelope.getData().getContent());
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Each details method below follows this chain and caches through saveDetails keyed only by
     * the id, without the kind of item.
     */
    @Override
    public Observable<Envelope<Details>> getCompanyNoticeDetails(String id) {
        return seagullApi.getCompanyNoticeDetails(id)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getCompanyNoticeDetails(id).flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(id, envelope.getData().getContent());
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Same chain as getCompanyNoticeDetails, for onboard assessment details cached by id.
     */
    @Override
    public Observable<Envelope<Details>> getOnboardAssessmentDetails(String id) {
        return seagullApi.getOnboardAssessmentDetails(id)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getOnboardAssessmentDetails(id).flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(id, envelope.getData().getContent());
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Same chain as getCompanyNoticeDetails, for self-assessment details cached by id.
     */
    @Override
    public Observable<Envelope<Details>> getSelfAssessmentDetails(String id) {
        return seagullApi.getSelfAssessmentDetails(id)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getSelfAssessmentDetails(id).flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(id, envelope.getData().getContent());
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Same chain as getCompanyNoticeDetails, calling getCESDetails and caching by id.
     */
    @Override
    public Observable<Envelope<Details>> getCESDetails(String id) {
        return seagullApi.getCESDetails(id)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getCESDetails(id).flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(id, envelope.getData().getContent());
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Same chain as getCompanyNoticeDetails, calling getCSTDetails and caching by id.
     */
    @Override
    public Observable<Envelope<Details>> getCSTDetails(String id) {
        return seagullApi.getCSTDetails(id)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getCSTDetails(id).flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(id, envelope.getData().getContent());
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Same chain as getCompanyNoticeDetails, for course details cached by id.
     */
    @Override
    public Observable<Envelope<Details>> getCourseDetails(String id) {
        return seagullApi.getCourseDetails(id)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getCourseDetails(id).flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(id, envelope.getData().getContent());
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Same chain as getCompanyNoticeDetails, for certificate details cached by id.
     */
    @Override
    public Observable<Envelope<Details>> getCertificateDetails(String id) {
        return seagullApi.getCertificateDetails(id)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getCertificateDetails(id).flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(id, envelope.getData().getContent());
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Same chain as getCompanyNoticeDetails, calling getPProDetails and caching by id.
     */
    @Override
    public Observable<Envelope<Details>> getPProDetails(String id) {
        return seagullApi.getPProDetails(id)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getPProDetails(id).flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(id, envelope.getData().getContent());
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Same chain as getCompanyNoticeDetails, for service record details cached by id.
     */
    @Override
    public Observable<Envelope<Details>> getServiceRecordDetails(String id) {
        return seagullApi.getServiceRecordDetails(id)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getServiceRecordDetails(id).flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(id, envelope.getData().getContent());
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Same chain as getCompanyNoticeDetails, for e-learning details cached by id.
     */
    @Override
    public Observable<Envelope<Details>> getElearningDetails(String id) {
        return seagullApi.getElearningDetails(id)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getElearningDetails(id).flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(id, envelope.getData().getContent());
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Same chain as getCompanyNoticeDetails, calling getITRDetails and caching by id.
     */
    @Override
    public Observable<Envelope<Details>> getITRDetails(String id) {
        return seagullApi.getITRDetails(id)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getITRDetails(id).flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(id, envelope.getData().getContent());
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Same chain as getCompanyNoticeDetails, for education details cached by id.
     */
    @Override
    public Observable<Envelope<Details>> getEducationDetails(String id) {
        return seagullApi.getEducationDetails(id)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.getEducationDetails(id).flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .doOnNext(envelope -> {
                    if (envelope != null && envelope.isSuccess()) {
                        appLocalDataStore.saveDetails(id, envelope.getData().getContent());
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Uses the raw-Envelope handler, so a maintenance, overload or processing-timeout code ends as
     * RecoverableApiErrorException at the subscriber, while authorization codes still get one
     * re-login and retry.
     */
    public Observable<Envelope> confirmCompanyNotice(String id) {
        return seagullApi.confirmCompanyNotice(id)
                .flatMap(handlePotentialApiExceptionsGeneral())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.confirmCompanyNotice(id).flatMap(handlePotentialApiExceptionsGeneral()).compose(threadConfiguration.applySchedulers())))
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Sends the id and the flag in both the first request and the retry; the success envelope has
     * no content and nothing is cached.
     */
    public Observable<Envelope<Void>> setOboAsReadyToBeAssessed(String id, boolean proficiencyIsChecked) {
        return seagullApi.setOboAsReadyToBeAssessed(id, proficiencyIsChecked)
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.setOboAsReadyToBeAssessed(id, proficiencyIsChecked).flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * The three getters are read twice while the chain is assembled, once for each request, so
     * changes made to assessProficiency after this call do not alter what is sent.
     */
    public Observable<Envelope<Void>> setAssessProficiency(AssessProficiency assessProficiency) {
        return seagullApi.setAssessProficiency(assessProficiency.getProficiencyId(), assessProficiency.isApproved(), assessProficiency.getAssessmentComment())
                .flatMap(handlePotentialApiExceptions())
                .onErrorResumeNext(reAuthorizeAndRetry(seagullApi.setAssessProficiency(assessProficiency.getProficiencyId(), assessProficiency.isApproved(), assessProficiency.getAssessmentComment()).flatMap(handlePotentialApiExceptions()).compose(threadConfiguration.applySchedulers())))
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * No envelope check or retry: a failed logout envelope is emitted as a value, and only
     * transport errors reach onError.
     */
    public Observable<Envelope> logout() {
        return seagullApi.logout()
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Like logout, the server envelope is returned without a check or a retry.
     */
    public Observable<Envelope> unregisterPush(String push) {
        return seagullApi.unregisterPush(push)
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Like logout, the server envelope is returned without a check or a retry.
     */
    public Observable<Envelope> registerPush(String push) {
        return seagullApi.registerPush(push)
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Called only from the retry handler, so the credentials are read from the encrypted
     * preferences at the moment an authorization error occurs, not when the request chain was
     * built.
     */
    private Observable<Envelope> reAuthenticate() {
        return seagullApi.authenticate(encryptedApplicationPreferences.getUserCredentials())
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Generic so that one handler fits every typed envelope; for example ERR_NOAUTHORIZATION
     * becomes UnauthorizedException and is retried, while ERR_SERVEROVERLOAD becomes a plain
     * ApiErrorException here, unlike the raw-Envelope variant.
     */
    private <T> Func1<Envelope<T>, Observable<? extends Envelope<T>>> handlePotentialApiExceptions() {
        return envelope -> {
            // A successful envelope passes downstream untouched, so the caching steps in the
            // callers see it as an ordinary item.
            if (envelope.isSuccess()) {
                return Observable.just(envelope);
            } else {
                // On failure the envelope data is read as an error object, and its code decides
                // which exception is raised.
                ApiErrorCode code = envelope.getData().getCode();
                // Both authentication codes map to the one exception that reAuthorizeAndRetry
                // reacts to.
                if (code.equals(ApiErrorCode.ERR_AUTHENTICATIONFAILED) || code.equals(ApiErrorCode.ERR_NOAUTHORIZATION)) {
                    return Observable.error(new UnauthorizedException());
                } else {
                    // Any other code ends the chain with ApiErrorException carrying the error
                    // data, so the subscriber can still read the code.
                    return Observable.error(new ApiErrorException(envelope.getData()));
                }
            }
        };
    }

    /**
     * Error handler for onErrorResumeNext. On UnauthorizedException it re-authenticates and then
     * subscribes to actualRequest once. If the re-authentication envelope fails, the original
     * error is emitted again. An error raised by the re-authentication call itself propagates as
     * is, and so does every other error, network failures included. actualRequest has no handler
     * of its own, so there is never a second retry.
     */
    private <T> Func1<Throwable, ? extends Observable<? extends T>> reAuthorizeAndRetry(Observable<T> actualRequest) {
        // Runs when the upstream fails, including a failure raised by the envelope check before
        // it.
        return (Throwable e) -> {
            // Only UnauthorizedException leads to a re-login; every other error falls through to
            // the rethrow at the end.
            if (isUnauthorizedError(e)) {
                return reAuthenticate()
                        .flatMap(reAuth -> {
                            // Only a successful re-login subscribes to actualRequest, whose result
                            // then replaces the failed one.
                            if (reAuth.isSuccess()) {
                                return actualRequest;
                            } else
                                return Observable.error(e);

                        });
            }

            // Errors that are not about authorization are passed on unchanged.
            return Observable.error(e);
        };
    }

    /**
     * Uses instanceof, so subclasses of UnauthorizedException also trigger the re-login.
     */
    private boolean isUnauthorizedError(Throwable exception) {
        return exception instanceof UnauthorizedException;
    }

    /**
     * Raw-Envelope variant that adds RecoverableApiErrorException, which reAuthorizeAndRetry passes
     * on.
     */
    private Func1<Envelope, Observable<? extends Envelope>> handlePotentialApiExceptionsGeneral() {
        return envelope -> {
            // Success is passed through exactly as in the generic handler.
            if (envelope.isSuccess()) {
                return Observable.just(envelope);
            } else {
                ApiErrorCode code = envelope.getData().getCode();
                // The switch groups codes into three outcomes: authorization, recoverable server
                // states and everything else.
                switch (code) {
                    case ERR_AUTHENTICATIONFAILED:
                    case ERR_NOAUTHORIZATION:
                        return Observable.error(new UnauthorizedException());
                    case ERR_MAINTENANCEMODE:
                    case ERR_SERVEROVERLOAD:
                    case ERR_REQUESTPROCESSINGTIMEOUT:
                        // The log line is written for each of the three recoverable codes, not
                        // only the timeout.
                        Log.e("Timeout", "Catched timeout");
                        // The recoverable exception carries no envelope data, so the specific code
                        // is lost to the subscriber.
                        return Observable.error(new RecoverableApiErrorException());
                    default:
                        // Unlisted codes keep the error data, matching the generic handler.
                        return Observable.error(new ApiErrorException(envelope.getData()));
                }
            }
        };
    }
}
