/*
 * Sets the six @Inject fields of SettingsActivity from Dagger providers. The fields are
 * package-private, so this class, in the same package, can assign them directly. create and the
 * constructor only store the providers. injectMembers then calls get on each provider once per
 * activity, so the result depends on each provider's scoping. The static inject methods set one
 * field at a time from a given provider.
 */
package com.pellerio.crew.ui.settings;

import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.data.remote.AppSyncDataStore;
import com.pellerio.crew.utils.ThreadConfiguration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<EncryptedApplicationPreferences>
      encryptedApplicationPreferencesProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<AppSyncDataStore> appSyncDataStoreProvider;

  private final Provider<ThreadConfiguration> threadConfigurationProvider;

  private final Provider<JobManager> jobManagerProvider;

  public SettingsActivity_MembersInjector(
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<AppSyncDataStore> appSyncDataStoreProvider,
      Provider<ThreadConfiguration> threadConfigurationProvider,
      Provider<JobManager> jobManagerProvider) {
    this.encryptedApplicationPreferencesProvider = encryptedApplicationPreferencesProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.appSyncDataStoreProvider = appSyncDataStoreProvider;
    this.threadConfigurationProvider = threadConfigurationProvider;
    this.jobManagerProvider = jobManagerProvider;
  }

  /**
   * Factory that does the same as the constructor; no provider is called until injection runs.
   */
  public static MembersInjector<SettingsActivity> create(
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<AppSyncDataStore> appSyncDataStoreProvider,
      Provider<ThreadConfiguration> threadConfigurationProvider,
      Provider<JobManager> jobManagerProvider) {
    return new SettingsActivity_MembersInjector(
        encryptedApplicationPreferencesProvider,
        applicationPreferencesProvider,
        appRepositoryProvider,
        appSyncDataStoreProvider,
        threadConfigurationProvider,
        jobManagerProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // A null activity is rejected up front instead of failing partway through the assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order, and each call reads a fresh value from its
    // provider.
    instance.encryptedApplicationPreferences = encryptedApplicationPreferencesProvider.get();
    instance.applicationPreferences = applicationPreferencesProvider.get();
    instance.appRepository = appRepositoryProvider.get();
    instance.appSyncDataStore = appSyncDataStoreProvider.get();
    instance.threadConfiguration = threadConfigurationProvider.get();
    instance.jobManager = jobManagerProvider.get();
  }

  /**
   * Sets only the encrypted-preferences field, leaving the others as they are; the five methods
   * below follow the same pattern for their own field.
   */
  public static void injectEncryptedApplicationPreferences(
      SettingsActivity instance,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider) {
    instance.encryptedApplicationPreferences = encryptedApplicationPreferencesProvider.get();
  }

  public static void injectApplicationPreferences(
      SettingsActivity instance, Provider<ApplicationPreferences> applicationPreferencesProvider) {
    instance.applicationPreferences = applicationPreferencesProvider.get();
  }

  public static void injectAppRepository(
      SettingsActivity instance, Provider<AppRepository> appRepositoryProvider) {
    instance.appRepository = appRepositoryProvider.get();
  }

  public static void injectAppSyncDataStore(
      SettingsActivity instance, Provider<AppSyncDataStore> appSyncDataStoreProvider) {
    instance.appSyncDataStore = appSyncDataStoreProvider.get();
  }

  public static void injectThreadConfiguration(
      SettingsActivity instance, Provider<ThreadConfiguration> threadConfigurationProvider) {
    instance.threadConfiguration = threadConfigurationProvider.get();
  }

  public static void injectJobManager(
      SettingsActivity instance, Provider<JobManager> jobManagerProvider) {
    instance.jobManager = jobManagerProvider.get();
  }
}
