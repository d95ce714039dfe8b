/*
 * Fills the three injected fields of an ElearningActivity, an AppRepository and the plain and
 * encrypted preferences, from providers kept at construction. injectMembers fills all three in one
 * call, after rejecting a null instance; the static methods fill one field each and have no such
 * check, so a null instance fails on the field write.
 */
package com.pellerio.crew.ui.elearning;

import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ElearningActivity_MembersInjector implements MembersInjector<ElearningActivity> {
  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider;

  /**
   * The providers are only stored here; none is asked for a value until injection.
   */
  public ElearningActivity_MembersInjector(
      Provider<AppRepository> appRepositoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.encryptedApplicationPreferencesProvider = encryptedApplicationPreferencesProvider;
  }

  /**
   * Does the same as the constructor.
   */
  public static MembersInjector<ElearningActivity> create(
      Provider<AppRepository> appRepositoryProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider) {
    return new ElearningActivity_MembersInjector(
        appRepositoryProvider, applicationPreferencesProvider, encryptedApplicationPreferencesProvider);
  }

  @Override
  public void injectMembers(ElearningActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order; if a provider throws, the fields before it stay set and those
    // after keep their old values.
    instance.appRepository = appRepositoryProvider.get();
    instance.applicationPreferences = applicationPreferencesProvider.get();
    instance.encryptedApplicationPreferences = encryptedApplicationPreferencesProvider.get();
  }

  public static void injectAppRepository(
      ElearningActivity instance, Provider<AppRepository> appRepositoryProvider) {
    instance.appRepository = appRepositoryProvider.get();
  }

  public static void injectApplicationPreferences(
      ElearningActivity instance, Provider<ApplicationPreferences> applicationPreferencesProvider) {
    instance.applicationPreferences = applicationPreferencesProvider.get();
  }

  /**
   * Only the encrypted preferences field changes; the other two are left as they are.
   */
  public static void injectEncryptedApplicationPreferences(
      ElearningActivity instance,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider) {
    instance.encryptedApplicationPreferences = encryptedApplicationPreferencesProvider.get();
  }
}
