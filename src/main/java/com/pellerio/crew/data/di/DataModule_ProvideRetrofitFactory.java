/*
 * Supplies the data layer's Retrofit instance through Dagger's Factory interface. The constructor
 * and create() only store the module and the two providers. Each get() call pulls a client and a
 * Gson and hands both to the module.
 */
package com.pellerio.crew.data.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Factory for Retrofit. The base URL comes from the module; the client and Gson come from their
 * providers.
 */
public final class DataModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final DataModule module;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<Gson> gsonProvider;

  public DataModule_ProvideRetrofitFactory(
      DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are read on every call, before provideRetrofit runs, so whether the client
    // and Gson are shared depends on those providers. A null Retrofit fails checkNotNull with a
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideRetrofit(
        okHttpClientProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      DataModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new DataModule_ProvideRetrofitFactory(module, okHttpClientProvider, gsonProvider);
  }
}
