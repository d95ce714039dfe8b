/*
 * Dagger members injector for AssessProficiencyJob that sets the job's two transient fields, the
 * local data store and the repository, from their Providers. Because those fields are not
 * serialized, this assignment has to be repeated for every job instance, including one loaded back
 * from the persisted queue, before onAdded or onRun runs.
 */
package com.pellerio.crew.sync.jobs;

import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.local.AppLocalDataStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssessProficiencyJob_MembersInjector implements MembersInjector<AssessProficiencyJob> {
  private final Provider<AppLocalDataStore> appLocalDataStoreProvider;
  private final Provider<AppRepository> appRepositoryProvider;

  public AssessProficiencyJob_MembersInjector(Provider<AppLocalDataStore> appLocalDataStoreProvider, Provider<AppRepository> appRepositoryProvider) {
    this.appLocalDataStoreProvider = appLocalDataStoreProvider;
    this.appRepositoryProvider = appRepositoryProvider;
  }

  public static MembersInjector<AssessProficiencyJob> create(Provider<AppLocalDataStore> appLocalDataStoreProvider, Provider<AppRepository> appRepositoryProvider) {
      return new AssessProficiencyJob_MembersInjector(appLocalDataStoreProvider, appRepositoryProvider);
  }

  @Override
  public void injectMembers(AssessProficiencyJob instance) {
    // A null job is rejected with a NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are set together here; the static helpers below set just one each and do no
    // explicit null check.
    instance.appLocalDataStore = appLocalDataStoreProvider.get();
    instance.appRepository = appRepositoryProvider.get();
  }

  public static void injectAppLocalDataStore(AssessProficiencyJob instance, Provider<AppLocalDataStore> appLocalDataStoreProvider) {
    instance.appLocalDataStore = appLocalDataStoreProvider.get();
  }

  public static void injectAppRepository(AssessProficiencyJob instance, Provider<AppRepository> appRepositoryProvider) {
    instance.appRepository = appRepositoryProvider.get();
  }
}
