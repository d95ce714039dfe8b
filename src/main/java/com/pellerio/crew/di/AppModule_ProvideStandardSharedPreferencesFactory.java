/*
 * Dagger factory for SharedPreferences. get() takes the Application from applicationProvider and
 * passes it to the module's provideStandardSharedPreferences, then returns the result. create()
 * builds the same object as the constructor.
 */
package com.pellerio.crew.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideStandardSharedPreferencesFactory
    implements Factory<SharedPreferences> {
  private final AppModule module;
  /**
   * Asked on each get(), before the module method runs.
   */
  private final Provider<Application> applicationProvider;

  public AppModule_ProvideStandardSharedPreferencesFactory(
      AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Each call invokes the module method again; nothing is cached here. A null result throws
   * NullPointerException with the message below.
   */
  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.provideStandardSharedPreferences(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(
      AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProvideStandardSharedPreferencesFactory(module, applicationProvider);
  }
}
