/*
 * A Dagger members injector that sets the fragment's two @Inject fields from providers.
 * injectMembers calls get on each provider in declared order, preferences first and then the
 * repository. The static helpers each set a single field.
 */
package com.pellerio.crew.ui.requirements;

import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.prefs.ApplicationPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequirementsFragment_MembersInjector implements MembersInjector<RequirementsFragment> {
  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  public RequirementsFragment_MembersInjector(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<AppRepository> appRepositoryProvider) {
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.appRepositoryProvider = appRepositoryProvider;
  }

  /**
   * Factory equivalent of the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<RequirementsFragment> create(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<AppRepository> appRepositoryProvider) {
    return new RequirementsFragment_MembersInjector(
        applicationPreferencesProvider, appRepositoryProvider);
  }

  @Override
  public void injectMembers(RequirementsFragment instance) {
    // A null instance fails at once with a clear message instead of a bare NullPointerException on
    // the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.applicationPreferences = applicationPreferencesProvider.get();
    instance.appRepository = appRepositoryProvider.get();
  }

  public static void injectApplicationPreferences(
      RequirementsFragment instance, Provider<ApplicationPreferences> applicationPreferencesProvider) {
    instance.applicationPreferences = applicationPreferencesProvider.get();
  }

  public static void injectAppRepository(
      RequirementsFragment instance, Provider<AppRepository> appRepositoryProvider) {
    instance.appRepository = appRepositoryProvider.get();
  }
}
