/*
 * Dagger members injector for SplashActivity: it keeps a provider of
 * EncryptedApplicationPreferences and, on each injection, asks the provider for a value and writes
 * it straight into the activity's field; create and the constructor do the same wiring.
 */
package com.pellerio.crew.ui.splash;

import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider;

  public SplashActivity_MembersInjector(
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider) {
    this.encryptedApplicationPreferencesProvider = encryptedApplicationPreferencesProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider) {
    return new SplashActivity_MembersInjector(encryptedApplicationPreferencesProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // A null instance is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is package-visible, which lets this class in the same package assign it directly;
    // the provider is asked again on every call.
    instance.encryptedApplicationPreferences = encryptedApplicationPreferencesProvider.get();
  }

  /**
   * Per-field setter for injecting the dependency on its own. Unlike injectMembers, it does no
   * null check.
   */
  public static void injectEncryptedApplicationPreferences(SplashActivity instance,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider) {
    // Assigned the same way as in injectMembers.
    instance.encryptedApplicationPreferences = encryptedApplicationPreferencesProvider.get();
  }
}
