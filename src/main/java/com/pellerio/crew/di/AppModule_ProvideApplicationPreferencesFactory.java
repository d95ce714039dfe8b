/*
 * Dagger factory that builds ApplicationPreferences by taking the standard SharedPreferences from
 * its provider and passing it to AppModule.provideApplicationPreferences.
 */
package com.pellerio.crew.di;

import android.content.SharedPreferences;

import com.pellerio.crew.data.prefs.ApplicationPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideApplicationPreferencesFactory
    implements Factory<ApplicationPreferences> {
  private final AppModule module;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AppModule_ProvideApplicationPreferencesFactory(
      AppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ApplicationPreferences get() {
    // No caching here: each get() calls the module again, and a null result throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideApplicationPreferences(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation method that does the same as the constructor.
   */
  public static Factory<ApplicationPreferences> create(
      AppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AppModule_ProvideApplicationPreferencesFactory(module, sharedPreferencesProvider);
  }
}
