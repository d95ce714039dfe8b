/*
 * Supplies an AppRepository by reading the remote and local store providers and handing both to
 * DataModule.provideAppRepository. Each get() reads both providers and calls the module method
 * anew, and this class keeps no instance of its own.
 */
package com.pellerio.crew.data.di;

import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.local.AppLocalDataStore;
import com.pellerio.crew.data.remote.AppRemoteDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideAppRepositoryFactory implements Factory<AppRepository> {
  private final DataModule module;
  private final Provider<AppRemoteDataStore> appRemoteDataStoreProvider;
  private final Provider<AppLocalDataStore> appLocalDataStoreProvider;

  public DataModule_ProvideAppRepositoryFactory(
      DataModule module,
      Provider<AppRemoteDataStore> appRemoteDataStoreProvider,
      Provider<AppLocalDataStore> appLocalDataStoreProvider) {
    this.module = module;
    this.appRemoteDataStoreProvider = appRemoteDataStoreProvider;
    this.appLocalDataStoreProvider = appLocalDataStoreProvider;
  }

  @Override
  public AppRepository get() {
    // The providers are read remote first, matching the module method's parameter order; the
    // module then reorders them for the AppRepository constructor.
    return Preconditions.checkNotNull(module.provideAppRepository(
        appRemoteDataStoreProvider.get(), appLocalDataStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppRepository> create(
      DataModule module,
      Provider<AppRemoteDataStore> appRemoteDataStoreProvider,
      Provider<AppLocalDataStore> appLocalDataStoreProvider) {
    return new DataModule_ProvideAppRepositoryFactory(module, appRemoteDataStoreProvider, appLocalDataStoreProvider);
  }
}
