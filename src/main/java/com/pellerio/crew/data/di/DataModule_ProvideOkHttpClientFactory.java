/*
 * Supplies the OkHttpClient by reading the Application and cookie jar providers and passing both
 * to DataModule.provideOkHttpClient. Each get() builds a new client with its own cache object over
 * the same cache folder, so sharing one client depends on scoping outside this class.
 */
package com.pellerio.crew.data.di;

import android.app.Application;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DataModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final DataModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<PersistentCookieJar> clearableCookieJarProvider;

  public DataModule_ProvideOkHttpClientFactory(
      DataModule module,
      Provider<Application> applicationProvider,
      Provider<PersistentCookieJar> clearableCookieJarProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.clearableCookieJarProvider = clearableCookieJarProvider;
  }

  @Override
  public OkHttpClient get() {
    // The Application is read before the cookie jar, following the module method's parameter
    // order.
    return Preconditions.checkNotNull(module.provideOkHttpClient(
        applicationProvider.get(), clearableCookieJarProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      DataModule module,
      Provider<Application> applicationProvider,
      Provider<PersistentCookieJar> clearableCookieJarProvider) {
    return new DataModule_ProvideOkHttpClientFactory(module, applicationProvider, clearableCookieJarProvider);
  }
}
