/*
 * Fills ScheduleFragment's two injected fields from Dagger providers. injectMembers rejects a null
 * fragment, then sets the preferences field and then the repository field, calling get() on each
 * provider once per call. The static helpers each set a single field. The fields are
 * package-private, which is why this class sits in the same package.
 */
package com.pellerio.crew.ui.schedule;

import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.prefs.ApplicationPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduleFragment_MembersInjector
    implements MembersInjector<ScheduleFragment> {
  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  public ScheduleFragment_MembersInjector(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<AppRepository> appRepositoryProvider) {
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.appRepositoryProvider = appRepositoryProvider;
  }

  /**
   * A factory that is equivalent to calling the constructor.
   */
  public static MembersInjector<ScheduleFragment> create(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<AppRepository> appRepositoryProvider) {
    return new ScheduleFragment_MembersInjector(
        applicationPreferencesProvider, appRepositoryProvider);
  }

  @Override
  public void injectMembers(ScheduleFragment instance) {
    // A null instance is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.applicationPreferences = applicationPreferencesProvider.get();
    instance.appRepository = appRepositoryProvider.get();
  }

  /**
   * Unlike injectMembers, there is no null check here; a null instance fails with
   * NullPointerException when the field is assigned.
   */
  public static void injectApplicationPreferences(
      ScheduleFragment instance, Provider<ApplicationPreferences> applicationPreferencesProvider) {
    instance.applicationPreferences = applicationPreferencesProvider.get();
  }

  public static void injectAppRepository(
      ScheduleFragment instance, Provider<AppRepository> appRepositoryProvider) {
    instance.appRepository = appRepositoryProvider.get();
  }
}
