/*
 * Builds AppRemoteDataStore instances for the Dagger graph. It holds one Provider per constructor
 * argument, and each get call asks every provider for a value and passes them to a new
 * AppRemoteDataStore in constructor order. Whether those values are shared between instances
 * depends on how each provider is bound.
 */
package com.pellerio.crew.data.remote;

import android.content.Context;

import com.pellerio.crew.data.local.AppLocalDataStore;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.utils.ThreadConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppRemoteDataStore_Factory implements Factory<AppRemoteDataStore> {
  /**
   * Each provider is asked once per get call.
   */
  private final Provider<SeagullApi> seagullApiProvider;

  private final Provider<ThreadConfiguration> threadConfigurationProvider;

  private final Provider<EncryptedApplicationPreferences>
      encryptedApplicationPreferencesProvider;

  private final Provider<AppLocalDataStore> appLocalDataStoreProvider;

  private final Provider<Context> contextProvider;

  public AppRemoteDataStore_Factory(
      Provider<SeagullApi> seagullApiProvider,
      Provider<ThreadConfiguration> threadConfigurationProvider,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider,
      Provider<AppLocalDataStore> appLocalDataStoreProvider,
      Provider<Context> contextProvider) {
    this.seagullApiProvider = seagullApiProvider;
    this.threadConfigurationProvider = threadConfigurationProvider;
    this.encryptedApplicationPreferencesProvider = encryptedApplicationPreferencesProvider;
    this.appLocalDataStoreProvider = appLocalDataStoreProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Returns a new instance on every call; any reuse is left to the scope that wraps this factory.
   */
  @Override
  public AppRemoteDataStore get() {
    return new AppRemoteDataStore(
        seagullApiProvider.get(),
        threadConfigurationProvider.get(),
        encryptedApplicationPreferencesProvider.get(),
        appLocalDataStoreProvider.get(),
        contextProvider.get());
  }

  /**
   * Static entry point that wraps the five providers without calling any of them yet, so no
   * dependency is created until get runs.
   */
  public static Factory<AppRemoteDataStore> create(
      Provider<SeagullApi> seagullApiProvider,
      Provider<ThreadConfiguration> threadConfigurationProvider,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider,
      Provider<AppLocalDataStore> appLocalDataStoreProvider,
      Provider<Context> contextProvider) {
    return new AppRemoteDataStore_Factory(
        seagullApiProvider,
        threadConfigurationProvider,
        encryptedApplicationPreferencesProvider,
        appLocalDataStoreProvider,
        contextProvider);
  }
}
