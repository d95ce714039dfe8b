/*
 * Dagger factory for the installation UUID string; it passes ApplicationPreferences from its
 * provider to AppModule.provideKey.
 */
package com.pellerio.crew.di;

import com.pellerio.crew.data.prefs.ApplicationPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideKeyFactory implements Factory<String> {
  private final AppModule module;
  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public AppModule_ProvideKeyFactory(
      AppModule module, Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.module = module;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  @Override
  public String get() {
    // Each call reruns provideKey, which creates and saves a new UUID on a first run. A null
    // result from getUUID throws NullPointerException here.
    return Preconditions.checkNotNull(
        module.provideKey(applicationPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(
      AppModule module, Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new AppModule_ProvideKeyFactory(module, applicationPreferencesProvider);
  }
}
