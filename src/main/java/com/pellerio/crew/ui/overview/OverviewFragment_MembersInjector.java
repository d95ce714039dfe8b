/*
 * Fills OverviewFragment's two injected fields from their providers. injectMembers() sets both
 * fields in one call, and the static helpers each set a single field.
 */
package com.pellerio.crew.ui.overview;

import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.prefs.ApplicationPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OverviewFragment_MembersInjector implements MembersInjector<OverviewFragment> {
  /**
   * Source of the applicationPreferences field value.
   */
  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  /**
   * Source of the appRepository field value.
   */
  private final Provider<AppRepository> appRepositoryProvider;

  public OverviewFragment_MembersInjector(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<AppRepository> appRepositoryProvider) {
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.appRepositoryProvider = appRepositoryProvider;
  }

  /**
   * Factory equivalent to the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<OverviewFragment> create(
      Provider<ApplicationPreferences> applicationPreferencesProvider, Provider<AppRepository> appRepositoryProvider) {
    return new OverviewFragment_MembersInjector(applicationPreferencesProvider, appRepositoryProvider);
  }

  @Override
  public void injectMembers(OverviewFragment instance) {
    // A null instance is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on each injection; whether it returns the same object each time depends on
    // how the provider is bound.
    instance.applicationPreferences = applicationPreferencesProvider.get();
    instance.appRepository = appRepositoryProvider.get();
  }

  /**
   * Unlike injectMembers(), these helpers do no null check, so a null instance fails when its
   * field is accessed.
   */
  public static void injectApplicationPreferences(OverviewFragment instance,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    instance.applicationPreferences = applicationPreferencesProvider.get();
  }

  public static void injectAppRepository(OverviewFragment instance,
      Provider<AppRepository> appRepositoryProvider) {
    instance.appRepository = appRepositoryProvider.get();
  }
}
