/*
 * Dagger members injector for GameListFragment. It keeps one Provider for each @Inject field, and
 * injectMembers calls get on each one and writes the result straight into the fragment's field.
 * Those direct writes need the fields to be at least package-private, which is why the fragment
 * does not declare them private. create is a static factory equivalent to the constructor, and
 * each static inject method sets a single field from the provider it is given. Whether get returns
 * a shared or a new object depends on how each binding is scoped, not on this class.
 */
package com.pellerio.crew.ui.games;

import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.data.remote.AppSyncDataStore;
import com.pellerio.crew.utils.ThreadConfiguration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameListFragment_MembersInjector implements MembersInjector<GameListFragment> {
  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<AppSyncDataStore> appSyncDataStoreProvider;

  private final Provider<ThreadConfiguration> threadConfigurationProvider;

  private final Provider<EncryptedApplicationPreferences>
      encryptedApplicationPreferencesProvider;

  /**
   * Stores the five providers without calling them; no dependency is created until injectMembers
   * runs.
   */
  public GameListFragment_MembersInjector(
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

  public static MembersInjector<GameListFragment> create(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<AppSyncDataStore> appSyncDataStoreProvider,
      Provider<ThreadConfiguration> threadConfigurationProvider,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider) {
    return new GameListFragment_MembersInjector(
        applicationPreferencesProvider,
        appRepositoryProvider,
        appSyncDataStoreProvider,
        threadConfigurationProvider,
        encryptedApplicationPreferencesProvider);
  }

  @Override
  public void injectMembers(GameListFragment instance) {
    // A null fragment fails here at once with a message, instead of at the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call invokes get once per field, so injecting the same fragment twice asks every
    // provider again.
    instance.applicationPreferences = applicationPreferencesProvider.get();
    instance.appRepository = appRepositoryProvider.get();
    instance.appSyncDataStore = appSyncDataStoreProvider.get();
    instance.threadConfiguration = threadConfigurationProvider.get();
    instance.encryptedApplicationPreferences = encryptedApplicationPreferencesProvider.get();
  }

  /**
   * Sets only applicationPreferences and leaves the other injected fields as they are.
   */
  public static void injectApplicationPreferences(
      GameListFragment instance,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    instance.applicationPreferences = applicationPreferencesProvider.get();
  }

  public static void injectAppRepository(
      GameListFragment instance, Provider<AppRepository> appRepositoryProvider) {
    instance.appRepository = appRepositoryProvider.get();
  }

  public static void injectAppSyncDataStore(
      GameListFragment instance, Provider<AppSyncDataStore> appSyncDataStoreProvider) {
    instance.appSyncDataStore = appSyncDataStoreProvider.get();
  }

  public static void injectThreadConfiguration(
      GameListFragment instance, Provider<ThreadConfiguration> threadConfigurationProvider) {
    instance.threadConfiguration = threadConfigurationProvider.get();
  }

  public static void injectEncryptedApplicationPreferences(
      GameListFragment instance,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider) {
    instance.encryptedApplicationPreferences = encryptedApplicationPreferencesProvider.get();
  }
}
