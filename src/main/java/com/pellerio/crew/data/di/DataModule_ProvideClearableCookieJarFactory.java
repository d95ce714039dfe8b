/*
 * Supplies the PersistentCookieJar by reading the Application provider and calling
 * DataModule.provideClearableCookieJar. Each get() builds a new jar unless something outside this
 * class scopes it.
 */
package com.pellerio.crew.data.di;

import android.app.Application;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideClearableCookieJarFactory implements Factory<PersistentCookieJar> {
  private final DataModule module;
  private final Provider<Application> applicationProvider;

  public DataModule_ProvideClearableCookieJarFactory(
      DataModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PersistentCookieJar get() {
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideClearableCookieJar(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PersistentCookieJar> create(
      DataModule module,
      Provider<Application> applicationProvider) {
    return new DataModule_ProvideClearableCookieJarFactory(module, applicationProvider);
  }
}
