/*
 * Drives the settings screen: signing out, signing back in with new credentials, reloading the
 * overview, and a full data sync, reporting each outcome to an attached SettingsView. Each action
 * builds an Rx chain from the repository or sync store, does its local side effects in doOnNext
 * before the subscriber informs the view, and stores the chain in the single subscription field. A
 * later action replaces that field, and detachView cancels only whatever is stored there at the
 * time.
 */
package com.pellerio.crew.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.Details;
import com.pellerio.crew.data.model.ElearningList;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.model.Overview;
import com.pellerio.crew.data.model.Proficiency;
import com.pellerio.crew.data.model.UserCredentials;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.data.remote.AppSyncDataStore;
import com.pellerio.crew.data.remote.exceptions.UnauthorizedException;
import com.pellerio.crew.ui.base.mvp.core.MvpBasePresenter;
import com.pellerio.crew.utils.FileUtils;
import com.pellerio.crew.utils.ThreadConfiguration;

import java.io.File;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

import timber.log.Timber;

public class SettingsPresenter extends MvpBasePresenter<SettingsView> {

  public static final String KEY_PUSH_ID = "KEY_PUSH_ID";
  public static final String ENCRYPTED = "encrypted.prefs";
  /**
   * Holds the most recently started chain; relogin overwrites it with the overview fetch from
   * inside its own onNext.
   */
  @Nullable Subscription subscription;

  AppRepository appRepository;
  AppSyncDataStore appSyncDataStore;
  ThreadConfiguration threadConfiguration;
  EncryptedApplicationPreferences encryptedApplicationPreferences;
  ApplicationPreferences applicationPreferences;
  JobManager jobManager;

  public SettingsPresenter(AppRepository appRepository,
      AppSyncDataStore appSyncDataStore, ThreadConfiguration threadConfiguration,
      EncryptedApplicationPreferences encryptedApplicationPreferences,
      ApplicationPreferences applicationPreferences, JobManager jobManager) {
    this.appRepository = appRepository;
    this.appSyncDataStore = appSyncDataStore;
    this.threadConfiguration = threadConfiguration;
    this.encryptedApplicationPreferences = encryptedApplicationPreferences;
    this.applicationPreferences = applicationPreferences;
    this.jobManager = jobManager;
  }

  public void logout(Context context) {
    if (isViewAttached()) getView().showProgress();

    // The push id is unregistered before logout runs. If unregistering fails, logout is never
    // called and onError fires. A push id never saved passes null.
    subscription =
        appRepository.unregisterPush(applicationPreferences.getPushId())
            .flatMap(envelope -> appRepository.logout())
            .doOnNext(envelope -> {
              // Cleanup runs in doOnNext so local data is wiped before onNext reports the logout;
              // an unsuccessful envelope leaves every store untouched and produces no view
              // callback.
              if (envelope.isSuccess()) {
                deleteCompanyNotices(context);
                applicationPreferences.clearData();
                encryptedApplicationPreferences.clear();
                appRepository.clearData();
              }
            })
            .subscribe(new Subscriber<Envelope>() {
              @Override public void onCompleted() {
                Timber.d("Logout completed.");
              }

              @Override public void onError(Throwable e) {
                Timber.e(e, "Logout error.");
                if (isViewAttached()) {
                  getView().onError();
                }
              }

              @Override public void onNext(Envelope envelope) {
                if (envelope.isSuccess()) {
                  if (isViewAttached()) {
                    getView().onUserLoggedOut();
                  }
                }
              }
            });
  }

  private void deleteCompanyNotices(Context context) {
    // The folder is the CompanyNotices directory directly under the app's internal files
    // directory, handed to FileUtils.deleteDirectory.
    File companyNoticeDirectory = new File(context.getFilesDir() + File.separator + "CompanyNotices");
    FileUtils.deleteDirectory(companyNoticeDirectory);
  }

  @Override public void detachView() {
    super.detachView();
    // The null check covers a detach before any action ran; only the chain currently stored is
    // cancelled.
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }

  public void relogin(Context context, String companyName, String username, String password) {
    if (isViewAttached()) getView().showProgress();
    // Like logout, this reads the push id from applicationPreferences.
    subscription =
        appRepository.login(new UserCredentials(companyName, username, password))
            .flatMap(new Func1<Envelope, Observable<Envelope>>() {
              @Override public Observable<Envelope> call(Envelope envelope) {
                if (envelope.isSuccess()) {
                  return appRepository.unregisterPush(applicationPreferences.getPushId());
                }
                // A rejected login becomes an UnauthorizedException, so it reaches onError and the
                // view receives onError rather than showAuthError.
                return Observable.error(new UnauthorizedException());
              }
            })
            .doOnNext(envelope -> {
              if (envelope.isSuccess()) {
                // Old data is cleared before the new credentials are saved, so the save is not
                // wiped; the encrypted preferences are overwritten here rather than cleared.
                deleteCompanyNotices(context);
                applicationPreferences.clearData();
                appRepository.clearData();
                encryptedApplicationPreferences.saveUserCredentials(companyName, username,
                    password);
              }
            })
            .subscribe(new Subscriber<Envelope>() {
              @Override public void onCompleted() {
                Timber.d("Login completed.");
              }

              @Override public void onError(Throwable e) {
                Timber.e(e, "Login error.");
                if (isViewAttached()) {
                  getView().onError();
                }
              }

              @Override public void onNext(Envelope envelope) {
                if (envelope.isSuccess()) {
                  // Starting the overview fetch replaces the subscription field, so detaching
                  // after this point cancels the fetch rather than the login chain.
                  fetchOverview();
                } else {
                  getView().showAuthError();
                }
              }
            });
  }

  public void fetchOverview() {
    subscription = appRepository.getOverview()
        .doOnNext(envelope -> {
          // The overview content is saved before onNext runs, while onNext reports onUserLogged
          // for any envelope, successful or not.
          if (envelope.isSuccess()) {
            applicationPreferences.saveOverview(
                envelope.getData().getContent());
          }
        })
        .subscribe(new Subscriber<Envelope<Overview>>() {
          @Override public void onCompleted() {
            Timber.d("Overview fetched..");
          }

          @Override public void onError(Throwable e) {
            Timber.e(e, "Fetching overview error.");
            if (isViewAttached()) {
              getView().onError();
            }
          }

          @Override public void onNext(Envelope<Overview> envelope) {
            if (isViewAttached()) {
              getView().onUserLogged();
            }
          }
        });
  }

  public void synchronize(int schedulesCount) {
    if (isViewAttached()) getView().showSyncProgress();
    // zip waits for one item from each of the four sources, so a sync counts only when schedules,
    // requirements, e-learning and notices have all loaded; an error in any of them ends the chain
    // in onError. The combiner discards the data and always emits true.
    subscription =
        Observable.zip(getSchedulesObservable(schedulesCount), getRequirementsObservable(),
            getElearningsObservable(), getNoticesObservable(),
            (scheduleList, envelope, elearningList, noticeList) -> true)
            .compose(threadConfiguration.applySchedulers())
            .subscribe(new Subscriber<Boolean>() {
              @Override public void onCompleted() {
                Timber.d("Synchronization completed");
              }

              @Override public void onError(Throwable e) {
                Timber.e(e, "Error during synchronization.");
                if (isViewAttached()) {
                  getView().showSyncError(e);
                }
              }

              @Override public void onNext(Boolean synced) {
                if (synced && isViewAttached()) {
                  // The sync date is recorded only here, after every source has delivered, and
                  // only when a view is attached.
                  applicationPreferences.saveSyncDate(new Date());
                  getView().showSyncCompleted();
                }
              }
            });
  }

  Observable<List<Envelope<Details>>> getSchedulesObservable(int schedulesCount) {
    // An ITR schedule yields its ITR details directly, and any other schedule yields one details
    // envelope per proficiency activity; toList gathers them once every request completes. For
    // example, two schedules, one ITR and one with three activities, give a list of four
    // envelopes, in whatever order the requests finish.
    return appSyncDataStore.getSchedule(schedulesCount)
        .flatMap(envelope -> Observable.from(envelope.getData().getContent()))
        .flatMap(schedule -> {
          if (schedule.isItr()) {
            return appSyncDataStore.getITRDetails(schedule.getScheduleId());
          }
          return appSyncDataStore.getProficiencyActivityList(schedule.getScheduleId())
              .flatMap(envelope -> Observable.from(envelope.getData().getContent()))
              .flatMap(
                  activity -> appSyncDataStore.getDetails(activity));
        })
        .toList();
  }

  Observable<Envelope<List<Proficiency>>> getRequirementsObservable() {
    // Passed straight through; zip pairs only its first emission with the single lists from the
    // other sources.
    return appSyncDataStore.getProficienciesList();
  }

  Observable<List<ElearningList>> getElearningsObservable(){
    // Flattens the e-learning envelope's content into one list; empty content gives an empty list,
    // which still lets zip proceed.
    return appSyncDataStore.getElearningList()
            .flatMap(envelope -> Observable.from(envelope.getData().getContent()))
            .toList();
  }

  Observable<List<String>> getNoticesObservable()
  {
    // Fetches each notice's content by its element id and gathers the results into one list, whose
    // order may differ from the notification order.
    return appSyncDataStore.getNotificationList()
            .flatMap(envelope -> Observable.from(envelope.getData().getContent()))
            .flatMap(notification -> appSyncDataStore.getCompanyNoticeContent(notification.getElementId()))
            .toList();
  }
}
