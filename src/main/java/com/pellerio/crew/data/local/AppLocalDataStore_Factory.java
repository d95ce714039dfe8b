/*
 * Dagger factory that builds a new AppLocalDataStore on each get call, taking a StorIOSQLite and a
 * ThreadConfiguration from their providers at that moment. create takes the same two providers and
 * only wraps the constructor.
 */
package com.pellerio.crew.data.local;

import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pellerio.crew.utils.ThreadConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppLocalDataStore_Factory implements Factory<AppLocalDataStore> {
  private final Provider<StorIOSQLite> storIOSQLiteProvider;

  private final Provider<ThreadConfiguration> threadConfigurationProvider;

  public AppLocalDataStore_Factory(
      Provider<StorIOSQLite> storIOSQLiteProvider,
      Provider<ThreadConfiguration> threadConfigurationProvider) {
    this.storIOSQLiteProvider = storIOSQLiteProvider;
    this.threadConfigurationProvider = threadConfigurationProvider;
  }

  @Override
  public AppLocalDataStore get() {
    return new AppLocalDataStore(storIOSQLiteProvider.get(), threadConfigurationProvider.get());
  }

  public static Factory<AppLocalDataStore> create(
      Provider<StorIOSQLite> storIOSQLiteProvider,
      Provider<ThreadConfiguration> threadConfigurationProvider) {
    return new AppLocalDataStore_Factory(storIOSQLiteProvider, threadConfigurationProvider);
  }
}
