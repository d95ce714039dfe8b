/*
 * Supplies the SeagullApi by reading the Retrofit provider and asking
 * DataModule.providesSeagullApi to create the interface proxy. Each get() creates a new proxy
 * unless it is scoped outside this class.
 */
package com.pellerio.crew.data.di;

import com.pellerio.crew.data.remote.SeagullApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvidesSeagullApiFactory implements Factory<SeagullApi> {
  private final DataModule module;
  private final Provider<Retrofit> retrofitProvider;

  public DataModule_ProvidesSeagullApiFactory(
      DataModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SeagullApi get() {
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.providesSeagullApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SeagullApi> create(
      DataModule module,
      Provider<Retrofit> retrofitProvider) {
    return new DataModule_ProvidesSeagullApiFactory(module, retrofitProvider);
  }
}
