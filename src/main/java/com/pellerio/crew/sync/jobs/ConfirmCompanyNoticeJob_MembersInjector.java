/*
 * Dagger members injector that fills ConfirmCompanyNoticeJob's transient local and remote data
 * store fields from their Providers. create() builds the injector from the two providers;
 * injectMembers() assigns both fields on one job, and the static helpers assign one field each.
 * Because the fields are transient, a job read back from the persisted queue has null stores until
 * this injection runs again.
 */
package com.pellerio.crew.sync.jobs;

import com.pellerio.crew.data.local.AppLocalDataStore;
import com.pellerio.crew.data.remote.AppRemoteDataStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmCompanyNoticeJob_MembersInjector implements MembersInjector<ConfirmCompanyNoticeJob> {
  private final Provider<AppLocalDataStore> appLocalDataStoreProvider;
  private final Provider<AppRemoteDataStore> appRemoteDataStoreProvider;

  public ConfirmCompanyNoticeJob_MembersInjector(Provider<AppLocalDataStore> appLocalDataStoreProvider, Provider<AppRemoteDataStore> appRemoteDataStoreProvider) {
    this.appLocalDataStoreProvider = appLocalDataStoreProvider;
    this.appRemoteDataStoreProvider = appRemoteDataStoreProvider;
  }

  public static MembersInjector<ConfirmCompanyNoticeJob> create(Provider<AppLocalDataStore> appLocalDataStoreProvider, Provider<AppRemoteDataStore> appRemoteDataStoreProvider) {
      return new ConfirmCompanyNoticeJob_MembersInjector(appLocalDataStoreProvider, appRemoteDataStoreProvider);
  }

  @Override
  public void injectMembers(ConfirmCompanyNoticeJob instance) {
    // An explicit null check gives a clear error instead of a failure part way through the
    // assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The local store is set before the remote one; neither depends on the other.
    instance.appLocalDataStore = appLocalDataStoreProvider.get();
    instance.appRemoteDataStore = appRemoteDataStoreProvider.get();
  }

  /**
   * Static single-field form; it calls get() on each use and does no explicit null check on the
   * instance.
   */
  public static void injectAppLocalDataStore(ConfirmCompanyNoticeJob instance, Provider<AppLocalDataStore> appLocalDataStoreProvider) {
    instance.appLocalDataStore = appLocalDataStoreProvider.get();
  }

  /**
   * Same pattern for the remote store, which onRun needs for the confirm call.
   */
  public static void injectAppRemoteDataStore(ConfirmCompanyNoticeJob instance, Provider<AppRemoteDataStore> appRemoteDataStoreProvider) {
    instance.appRemoteDataStore = appRemoteDataStoreProvider.get();
  }
}
