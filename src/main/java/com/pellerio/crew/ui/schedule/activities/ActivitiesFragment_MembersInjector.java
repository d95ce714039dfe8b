/*
 * Fills an ActivitiesFragment's two injected fields from providers. create builds the injector
 * around a preferences provider and a repository provider, and injectMembers assigns both fields
 * in one call. The two static methods each set a single field from a provider passed in.
 */
package com.pellerio.crew.ui.schedule.activities;

import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.prefs.ApplicationPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivitiesFragment_MembersInjector
    implements MembersInjector<ActivitiesFragment> {
  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  public ActivitiesFragment_MembersInjector(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<AppRepository> appRepositoryProvider) {
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.appRepositoryProvider = appRepositoryProvider;
  }

  public static MembersInjector<ActivitiesFragment> create(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<AppRepository> appRepositoryProvider) {
    return new ActivitiesFragment_MembersInjector(
        applicationPreferencesProvider, appRepositoryProvider);
  }

  @Override
  public void injectMembers(ActivitiesFragment instance) {
    // A null fragment is rejected up front with its own message instead of failing on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked for a value at injection time, once per injectMembers call.
    instance.applicationPreferences = applicationPreferencesProvider.get();
    instance.appRepository = appRepositoryProvider.get();
  }

  public static void injectApplicationPreferences(
      ActivitiesFragment instance, Provider<ApplicationPreferences> applicationPreferencesProvider) {
    instance.applicationPreferences = applicationPreferencesProvider.get();
  }

  public static void injectAppRepository(
      ActivitiesFragment instance, Provider<AppRepository> appRepositoryProvider) {
    instance.appRepository = appRepositoryProvider.get();
  }
}
