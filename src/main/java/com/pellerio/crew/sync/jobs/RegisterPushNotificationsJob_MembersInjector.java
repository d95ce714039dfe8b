/*
 * Dagger members injector that sets RegisterPushNotificationsJob's transient remote data store and
 * preferences fields from their Providers. create() builds the injector; injectMembers() assigns
 * both fields on one job, and the static helpers assign one each. The job stores no other state,
 * so after it is loaded from the persisted queue this injection is all it needs before onRun can
 * call the server and update preferences.
 */
package com.pellerio.crew.sync.jobs;

import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.remote.AppRemoteDataStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterPushNotificationsJob_MembersInjector implements MembersInjector<RegisterPushNotificationsJob> {
  private final Provider<AppRemoteDataStore> appRemoteDataStoreProvider;
  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public RegisterPushNotificationsJob_MembersInjector(Provider<AppRemoteDataStore> appRemoteDataStoreProvider, Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.appRemoteDataStoreProvider = appRemoteDataStoreProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  public static MembersInjector<RegisterPushNotificationsJob> create(Provider<AppRemoteDataStore> appRemoteDataStoreProvider, Provider<ApplicationPreferences> applicationPreferencesProvider) {
      return new RegisterPushNotificationsJob_MembersInjector(appRemoteDataStoreProvider, applicationPreferencesProvider);
  }

  @Override
  public void injectMembers(RegisterPushNotificationsJob instance) {
    // A null job is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields must be set before onRun, which uses the remote store for the request and
    // preferences for the push id and the sent flag.
    instance.appRemoteDataStore = appRemoteDataStoreProvider.get();
    instance.applicationPreferences = applicationPreferencesProvider.get();
  }

  /**
   * Single-field static form; it does no explicit null check and calls get() on every use.
   */
  public static void injectAppRemoteDataStore(RegisterPushNotificationsJob instance, Provider<AppRemoteDataStore> appRemoteDataStoreProvider) {
    instance.appRemoteDataStore = appRemoteDataStoreProvider.get();
  }

  /**
   * Same pattern for preferences; whether the same ApplicationPreferences object is returned each
   * time depends on the provider's scope.
   */
  public static void injectApplicationPreferences(RegisterPushNotificationsJob instance, Provider<ApplicationPreferences> applicationPreferencesProvider) {
    instance.applicationPreferences = applicationPreferencesProvider.get();
  }
}
