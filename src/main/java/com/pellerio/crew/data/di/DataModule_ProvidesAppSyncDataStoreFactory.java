/*
 * Supplies an AppSyncDataStore by reading the API, encrypted preferences, local store and
 * Application providers and passing them to DataModule.providesAppSyncDataStore. Unlike the remote
 * store factory, it takes no ThreadConfiguration provider. Each get() reads every provider and
 * calls the module method again, so one shared sync store depends on scoping outside this class.
 */
package com.pellerio.crew.data.di;

import android.app.Application;

import com.pellerio.crew.data.local.AppLocalDataStore;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.data.remote.AppSyncDataStore;
import com.pellerio.crew.data.remote.SeagullApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesAppSyncDataStoreFactory implements Factory<AppSyncDataStore> {
  private final DataModule module;
  private final Provider<SeagullApi> seagullApiProvider;
  private final Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider;
  private final Provider<AppLocalDataStore> appLocalDataStoreProvider;
  private final Provider<Application> applicationProvider;

  public DataModule_ProvidesAppSyncDataStoreFactory(
      DataModule module,
      Provider<SeagullApi> seagullApiProvider,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider,
      Provider<AppLocalDataStore> appLocalDataStoreProvider,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.seagullApiProvider = seagullApiProvider;
    this.encryptedApplicationPreferencesProvider = encryptedApplicationPreferencesProvider;
    this.appLocalDataStoreProvider = appLocalDataStoreProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppSyncDataStore get() {
    // The providers are read in the module method's parameter order, and a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.providesAppSyncDataStore(
        seagullApiProvider.get(), encryptedApplicationPreferencesProvider.get(), appLocalDataStoreProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppSyncDataStore> create(
      DataModule module,
      Provider<SeagullApi> seagullApiProvider,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider,
      Provider<AppLocalDataStore> appLocalDataStoreProvider,
      Provider<Application> applicationProvider) {
    return new DataModule_ProvidesAppSyncDataStoreFactory(module, seagullApiProvider, encryptedApplicationPreferencesProvider, appLocalDataStoreProvider, applicationProvider);
  }
}
