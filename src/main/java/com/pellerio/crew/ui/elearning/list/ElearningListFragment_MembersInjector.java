/*
 * Fills the five @Inject fields of ElearningListFragment from Dagger providers. The constructor,
 * or create, stores one Provider per field. injectMembers then calls get() on each provider and
 * writes the result directly into the fragment's package-visible fields. The static inject methods
 * set a single field in the same way. Each get() runs at injection time, so whether fragments
 * share an instance depends on how each provider is scoped.
 */
package com.pellerio.crew.ui.elearning.list;

import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.data.remote.AppSyncDataStore;
import com.pellerio.crew.utils.ThreadConfiguration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ElearningListFragment_MembersInjector
    implements MembersInjector<ElearningListFragment> {
  /**
   * Providers are stored instead of values, so each injection call asks them again.
   */
  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<AppSyncDataStore> appSyncDataStoreProvider;

  private final Provider<ThreadConfiguration> threadConfigurationProvider;

  private final Provider<EncryptedApplicationPreferences>
      encryptedApplicationPreferencesProvider;

  public ElearningListFragment_MembersInjector(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<AppSyncDataStore> appSyncDataStoreProvider,
      Provider<ThreadConfiguration> threadConfigurationProvider,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider) {
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.appSyncDataStoreProvider = appSyncDataStoreProvider;
    this.threadConfigurationProvider = threadConfigurationProvider;
    this.encryptedApplicationPreferencesProvider = encryptedApplicationPreferencesProvider;
  }

  /**
   * Static factory that takes the same arguments, in the same order, as the constructor.
   */
  public static MembersInjector<ElearningListFragment> create(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<AppSyncDataStore> appSyncDataStoreProvider,
      Provider<ThreadConfiguration> threadConfigurationProvider,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider) {
    return new ElearningListFragment_MembersInjector(
        applicationPreferencesProvider,
        appRepositoryProvider,
        appSyncDataStoreProvider,
        threadConfigurationProvider,
        encryptedApplicationPreferencesProvider);
  }

  @Override
  public void injectMembers(ElearningListFragment instance) {
    // A null fragment fails with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.applicationPreferences = applicationPreferencesProvider.get();
    instance.appRepository = appRepositoryProvider.get();
    instance.appSyncDataStore = appSyncDataStoreProvider.get();
    instance.threadConfiguration = threadConfigurationProvider.get();
    instance.encryptedApplicationPreferences = encryptedApplicationPreferencesProvider.get();
  }

  /**
   * Each static helper sets one field from its provider and has none of the null check that
   * injectMembers does.
   */
  public static void injectApplicationPreferences(
      ElearningListFragment instance,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    instance.applicationPreferences = applicationPreferencesProvider.get();
  }

  public static void injectAppRepository(
      ElearningListFragment instance, Provider<AppRepository> appRepositoryProvider) {
    instance.appRepository = appRepositoryProvider.get();
  }

  public static void injectAppSyncDataStore(
      ElearningListFragment instance, Provider<AppSyncDataStore> appSyncDataStoreProvider) {
    instance.appSyncDataStore = appSyncDataStoreProvider.get();
  }

  public static void injectThreadConfiguration(
      ElearningListFragment instance, Provider<ThreadConfiguration> threadConfigurationProvider) {
    instance.threadConfiguration = threadConfigurationProvider.get();
  }

  public static void injectEncryptedApplicationPreferences(
      ElearningListFragment instance,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider) {
    instance.encryptedApplicationPreferences = encryptedApplicationPreferencesProvider.get();
  }
}
