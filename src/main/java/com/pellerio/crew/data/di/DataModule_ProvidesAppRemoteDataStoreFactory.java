/*
 * Supplies an AppRemoteDataStore by reading five providers (API, thread configuration, encrypted
 * preferences, local store and Application) and passing them to
 * DataModule.providesAppRemoteDataStore. Each get() reads every provider and calls the module
 * method again, so any of those dependencies that is not scoped elsewhere is rebuilt on each call.
 * The local store provider is the same kind of dependency the repository and sync store also read,
 * so those share one local store only when it is scoped.
 */
package com.pellerio.crew.data.di;

import android.app.Application;

import com.pellerio.crew.data.local.AppLocalDataStore;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.data.remote.AppRemoteDataStore;
import com.pellerio.crew.data.remote.SeagullApi;
import com.pellerio.crew.utils.ThreadConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesAppRemoteDataStoreFactory implements Factory<AppRemoteDataStore> {
  private final DataModule module;
  private final Provider<SeagullApi> seagullApiProvider;
  private final Provider<ThreadConfiguration> threadConfigurationProvider;
  private final Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider;
  private final Provider<AppLocalDataStore> appLocalDataStoreProvider;
  private final Provider<Application> applicationProvider;

  public DataModule_ProvidesAppRemoteDataStoreFactory(
      DataModule module,
      Provider<SeagullApi> seagullApiProvider,
      Provider<ThreadConfiguration> threadConfigurationProvider,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider,
      Provider<AppLocalDataStore> appLocalDataStoreProvider,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.seagullApiProvider = seagullApiProvider;
    this.threadConfigurationProvider = threadConfigurationProvider;
    this.encryptedApplicationPreferencesProvider = encryptedApplicationPreferencesProvider;
    this.appLocalDataStoreProvider = appLocalDataStoreProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppRemoteDataStore get() {
    // The providers are read in the module method's parameter order, so the SeagullApi, and with
    // it Retrofit and the HTTP client, is resolved before the local store.
    return Preconditions.checkNotNull(module.providesAppRemoteDataStore(
        seagullApiProvider.get(), threadConfigurationProvider.get(), encryptedApplicationPreferencesProvider.get(), appLocalDataStoreProvider.get(), applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor that returns the Factory interface type.
   */
  public static Factory<AppRemoteDataStore> create(
      DataModule module,
      Provider<SeagullApi> seagullApiProvider,
      Provider<ThreadConfiguration> threadConfigurationProvider,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider,
      Provider<AppLocalDataStore> appLocalDataStoreProvider,
      Provider<Application> applicationProvider) {
    return new DataModule_ProvidesAppRemoteDataStoreFactory(module, seagullApiProvider, threadConfigurationProvider, encryptedApplicationPreferencesProvider, appLocalDataStoreProvider, applicationProvider);
  }
}
