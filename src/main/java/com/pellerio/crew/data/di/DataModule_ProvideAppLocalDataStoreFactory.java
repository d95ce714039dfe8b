/*
 * Supplies an AppLocalDataStore by taking a StorIOSQLite and a ThreadConfiguration from their
 * providers and passing them to DataModule.provideAppLocalDataStore. Each get() reads both
 * providers and calls the module method again, and nothing is cached here, so a single shared
 * instance depends on whatever scopes this factory.
 */
package com.pellerio.crew.data.di;

import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pellerio.crew.data.local.AppLocalDataStore;
import com.pellerio.crew.utils.ThreadConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideAppLocalDataStoreFactory implements Factory<AppLocalDataStore> {
  private final DataModule module;
  private final Provider<StorIOSQLite> storIOSQLiteProvider;
  private final Provider<ThreadConfiguration> threadConfigurationProvider;

  public DataModule_ProvideAppLocalDataStoreFactory(
      DataModule module,
      Provider<StorIOSQLite> storIOSQLiteProvider,
      Provider<ThreadConfiguration> threadConfigurationProvider) {
    this.module = module;
    this.storIOSQLiteProvider = storIOSQLiteProvider;
    this.threadConfigurationProvider = threadConfigurationProvider;
  }

  @Override
  public AppLocalDataStore get() {
    // A null result throws NullPointerException with this message instead of entering the graph.
    return Preconditions.checkNotNull(module.provideAppLocalDataStore(
        storIOSQLiteProvider.get(), threadConfigurationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppLocalDataStore> create(
      DataModule module,
      Provider<StorIOSQLite> storIOSQLiteProvider,
      Provider<ThreadConfiguration> threadConfigurationProvider) {
    return new DataModule_ProvideAppLocalDataStoreFactory(module, storIOSQLiteProvider, threadConfigurationProvider);
  }
}
