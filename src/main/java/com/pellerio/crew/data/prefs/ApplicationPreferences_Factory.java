/*
 * Builds ApplicationPreferences for the dependency graph. It holds a SharedPreferences provider
 * and asks it for an instance each time get() is called.
 */
package com.pellerio.crew.data.prefs;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationPreferences_Factory implements Factory<ApplicationPreferences> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ApplicationPreferences_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ApplicationPreferences get() {
    // A new ApplicationPreferences is created on every call. Any sharing of instances depends on
    // how the graph scopes this factory.
    return new ApplicationPreferences(sharedPreferencesProvider.get());
  }

  public static Factory<ApplicationPreferences> create(Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ApplicationPreferences_Factory(sharedPreferencesProvider);
  }
}
