/*
 * Dagger members injector that sets SetReadyToBeAssessedJob's transient local and remote data
 * store fields from their Providers. create() builds the injector from the two providers;
 * injectMembers() assigns both fields on one job, and the static helpers assign one field each. A
 * job restored from the persisted queue has null stores until this runs, so onAdded and onRun
 * depend on it.
 */
package com.pellerio.crew.sync.jobs;

import com.pellerio.crew.data.local.AppLocalDataStore;
import com.pellerio.crew.data.remote.AppRemoteDataStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetReadyToBeAssessedJob_MembersInjector implements MembersInjector<SetReadyToBeAssessedJob> {
  private final Provider<AppLocalDataStore> appLocalDataStoreProvider;
  private final Provider<AppRemoteDataStore> appRemoteDataStoreProvider;

  public SetReadyToBeAssessedJob_MembersInjector(Provider<AppLocalDataStore> appLocalDataStoreProvider, Provider<AppRemoteDataStore> appRemoteDataStoreProvider) {
    this.appLocalDataStoreProvider = appLocalDataStoreProvider;
    this.appRemoteDataStoreProvider = appRemoteDataStoreProvider;
  }

  public static MembersInjector<SetReadyToBeAssessedJob> create(Provider<AppLocalDataStore> appLocalDataStoreProvider, Provider<AppRemoteDataStore> appRemoteDataStoreProvider) {
      return new SetReadyToBeAssessedJob_MembersInjector(appLocalDataStoreProvider, appRemoteDataStoreProvider);
  }

  @Override
  public void injectMembers(SetReadyToBeAssessedJob instance) {
    // An explicit null check gives a clear message instead of a failure on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // onAdded needs the local store and onRun the remote one; both are set here in one call.
    instance.appLocalDataStore = appLocalDataStoreProvider.get();
    instance.appRemoteDataStore = appRemoteDataStoreProvider.get();
  }

  /**
   * Static single-field form; it calls get() each time and does no explicit null check on the
   * instance.
   */
  public static void injectAppLocalDataStore(SetReadyToBeAssessedJob instance, Provider<AppLocalDataStore> appLocalDataStoreProvider) {
    instance.appLocalDataStore = appLocalDataStoreProvider.get();
  }

  /**
   * Same pattern for the remote store used by the server update.
   */
  public static void injectAppRemoteDataStore(SetReadyToBeAssessedJob instance, Provider<AppRemoteDataStore> appRemoteDataStoreProvider) {
    instance.appRemoteDataStore = appRemoteDataStoreProvider.get();
  }
}
