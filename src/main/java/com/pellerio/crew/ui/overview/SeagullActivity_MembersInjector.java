/*
 * Assigns SeagullActivity's four injected fields from their providers. injectMembers() sets all
 * four in the order shown, and each static helper sets a single field from the provider it is
 * given.
 */
package com.pellerio.crew.ui.overview;

import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeagullActivity_MembersInjector implements MembersInjector<SeagullActivity> {
  /**
   * Source of the plain application preferences.
   */
  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<JobManager> jobManagerProvider;

  /**
   * Source of the encrypted preferences, injected into a separate field from the plain
   * preferences.
   */
  private final Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider;

  public SeagullActivity_MembersInjector(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider) {
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.jobManagerProvider = jobManagerProvider;
    this.encryptedApplicationPreferencesProvider = encryptedApplicationPreferencesProvider;
  }

  /**
   * Factory equivalent to the constructor, with parameters in the same order.
   */
  public static MembersInjector<SeagullActivity> create(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider) {
    return new SeagullActivity_MembersInjector(
        applicationPreferencesProvider,
        appRepositoryProvider,
        jobManagerProvider,
        encryptedApplicationPreferencesProvider);
  }

  @Override
  public void injectMembers(SeagullActivity instance) {
    // A null instance is rejected before any provider's get() is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() is called once per injection; whether the same object returns each
    // time depends on its binding.
    instance.applicationPreferences = applicationPreferencesProvider.get();
    instance.appRepository = appRepositoryProvider.get();
    instance.jobManager = jobManagerProvider.get();
    instance.encryptedApplicationPreferences = encryptedApplicationPreferencesProvider.get();
  }

  /**
   * These helpers do no null check, so a null instance fails on the field assignment.
   */
  public static void injectApplicationPreferences(SeagullActivity instance,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    instance.applicationPreferences = applicationPreferencesProvider.get();
  }

  public static void injectAppRepository(SeagullActivity instance,
      Provider<AppRepository> appRepositoryProvider) {
    instance.appRepository = appRepositoryProvider.get();
  }

  public static void injectJobManager(SeagullActivity instance,
      Provider<JobManager> jobManagerProvider) {
    instance.jobManager = jobManagerProvider.get();
  }

  public static void injectEncryptedApplicationPreferences(SeagullActivity instance,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider) {
    instance.encryptedApplicationPreferences = encryptedApplicationPreferencesProvider.get();
  }
}
