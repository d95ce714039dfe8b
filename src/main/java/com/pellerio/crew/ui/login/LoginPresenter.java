/*
 * Drives the login screen. login stores the credentials, sends them through the repository, and on
 * a successful envelope waits for a version-support check before deciding whether to call
 * fetchOverview. fetchOverview loads the overview, persists the credentials and the overview when
 * the envelope succeeds, and then tells the view that the user is logged in or passes it the error
 * data. Both methods store their Rx subscription in the same field, which detachView cancels.
 * Every call to the view is guarded by isViewAttached, because results can arrive after the view
 * has been detached.
 */
package com.pellerio.crew.ui.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.R;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.model.Overview;
import com.pellerio.crew.data.model.UserCredentials;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.data.remote.exceptions.ApiErrorException;
import com.pellerio.crew.ui.base.mvp.core.MvpBasePresenter;

import java.util.concurrent.ExecutionException;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

/**
 * Presenter for {@link LoginActivity}.
 *
 */

public class LoginPresenter extends MvpBasePresenter<LoginView> {

    EncryptedApplicationPreferences encryptedPreferences;

    ApplicationPreferences applicationPreferences;
    JobManager jobManager;
    AppRepository appRepository;

    /**
     * Holds whichever subscription started last; login and fetchOverview both overwrite it, so
     * detachView cancels only the most recent one.
     */
    @Nullable
    Subscription subscription;
    
    //Todo: refactor to a to a "user credential", so we don't have to store in variables here
    String company, username, password;
    private Context context;

    public LoginPresenter(AppRepository appRepository, EncryptedApplicationPreferences encryptedPreferences, ApplicationPreferences applicationPreferences, JobManager jobManager, Context context) {
        this.appRepository = appRepository;
        this.encryptedPreferences = encryptedPreferences;
        this.applicationPreferences = applicationPreferences;
        this.jobManager = jobManager;
        this.context = context;
    }

    //TODO: Refactor to UserCredential object
    public void login(String company, String username, String password) {

        if (isViewAttached())
            getView().showProgress();

        // The notification date and count are reset before the request is sent, whether or not the
        // login later succeeds.
        applicationPreferences.setLastNotificationCheckDate();
        applicationPreferences.setNotificationCount(0);
        //remember username, password for later data fetching
        this.company = company;
        this.username = username;
        this.password = password;

        // onNext handles the server's answer, onError covers failures that produce no envelope,
        // and onCompleted records the login time.
        subscription = appRepository.login(new UserCredentials(company, username, password))
            .subscribe(new Subscriber<Envelope>() {
                @Override
                public void onCompleted() {
                    // previousLoginTime is written to the default shared preferences, apart from
                    // ApplicationPreferences, as milliseconds since the epoch.
                    Timber.d("Login completed.");
                    //remember the time of this login
                    PreferenceManager.
                            getDefaultSharedPreferences(context).
                            edit().
                            putLong("previousLoginTime", System.currentTimeMillis()).
                            apply();
                }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e, "Login error.");

                    //TODO: Proper error handling
                    // null means no server response data is available for this error.
                    if (isViewAttached()) {
                        // Any stream error is reported with the connection message, whatever its
                        // type.
                        getView().setErrorMessage(context.getString(R.string.ERR_INTERNET));
                        getView().onError(null);
                    }
                }

                @Override
                public void onNext(Envelope envelope) {
                    // Only a successful envelope goes on to the version check; otherwise the
                    // envelope data is passed to the view's onError.
                    if (envelope.isSuccess()) {
                        String versionName = "";
                        try {
                            // If the package lookup fails, versionName stays empty and is still
                            // sent to the check.
                            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                        } catch (PackageManager.NameNotFoundException e) {

                        }

                        // Starts true and is set false only when the check answers with a
                        // non-SUCCESS status, or with content other than True.
                        Boolean FetchOverview = true;

                        //TODO: Should have a separate AsyncTask for checking for correct URL?
                        //Check if correct version for this user

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        // A stored PathToWebApi is used only when it is longer than one character;
                        // otherwise the fixed default base path below is used.
                        String APIPath = "";
                        if (prefs.getString("PathToWebApi", "").length() > 1)
                            APIPath = prefs.getString("PathToWebApi", "");
                        else
                            APIPath = "https://cdn.crewapp.example/Sta40WebApi/";

                        // CheckVersionSupport receives these seven values in this order.
                        String[] params = {company, username, password, versionName, "Android", "HarborTraining", APIPath};

                        CheckVersionSupport task = new CheckVersionSupport();
                        // get() blocks the calling thread until the task returns its result
                        // string, so the JSON parsing below always sees the finished check.
                        try {
                            //TODO: This is not asynchronous, but needs to be to be able to chain OnReceive...
                            String onPostExecuteStr = task.execute(params).get();
                            try {
                                JSONObject reader = new JSONObject(onPostExecuteStr);
                                // For example, a response with Status SUCCESS and
                                // ResponseData.Content "True" leaves FetchOverview true; Content
                                // "False" shows the unsupported-version message, and any other
                                // Status shows the request-does-not-exist message.
                                if (reader.getString("Status").equals("SUCCESS")) {
                                    if (reader.getJSONObject("ResponseData").getString("Content").equals("True")) {
                                        //Continue with piggybacking getOverView()
                                        FetchOverview = true;
                                    } else {
                                        FetchOverview = false;
                                        if (isViewAttached())
                                            getView().setErrorMessage(context.getString(R.string.ERR_UNSUPPORTEDVERSION));
                                    }

                                } else
                                {
                                    FetchOverview = false;
                                    if (isViewAttached())
                                        getView().setErrorMessage(context.getString(R.string.ERR_REQUESTDOESNOTEXIST));
                                }
                            }catch (JSONException jex){
                                jex.printStackTrace();
                                if (isViewAttached())
                                    getView().setErrorMessage(context.getString(R.string.ERR_OTHER));
                            }

                        }catch (InterruptedException iex) {
                            iex.printStackTrace();

                        } catch (ExecutionException eex) {
                            eex.printStackTrace();
                        }

                        // The overview is fetched unless one of the branches above set
                        // FetchOverview to false.
                        if (FetchOverview) fetchOverview();
                    } else {
                        if (isViewAttached())
                            getView().onError(envelope.getData());
                    }
                }
            });
    }

    /**
     * Saves the company, username and password last set by login. Because doOnNext runs before the
     * subscriber's onNext, a successful envelope has its credentials and overview persisted before
     * onUserLogged is called.
     */
    public void fetchOverview() {
        subscription = appRepository.getOverview()
            .doOnNext(envelope -> {
                if (envelope.isSuccess()) {
                    //save entered credentials
                    encryptedPreferences.saveUserCredentials(company, username, password);

                    //save overview
                    Overview overview = envelope.getData().getContent();
                    applicationPreferences.saveOverview(overview);
                }
            })
            .subscribe(new Subscriber<Envelope<Overview>>() {
                @Override
                public void onCompleted() {
                    Timber.d("Overview fetched..");
                }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e, "Fetching overview error.");
                    if (!isViewAttached())
                        return;

                    // Other error types, such as a network failure, show the connection message.
                    if (e instanceof ApiErrorException) {
                        ApiErrorException apiError = (ApiErrorException) e;
                        getView().onError(apiError.getData());
                    } else
                        getView().setErrorMessage(context.getString(R.string.ERR_INTERNET));
                }

                @Override
                public void onNext(Envelope<Overview> envelope) {
                    if (!isViewAttached())
                        return;

                    // A failed envelope passes its data to onError; doOnNext saved nothing for it.
                    if (envelope.isSuccess()) {
                        getView().onUserLogged();
                    } else
                        getView().onError(envelope.getData());
                }
            });
    }

    @Override
    public void detachView() {
        // The base presenter detaches the view first, then any active subscription is cancelled so
        // that no more callbacks arrive.
        super.detachView();

        // The null check covers detaching before login or fetchOverview has ever been called.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }
}
