/*
 * Dagger members injector for NotificationsFragment. injectMembers writes both @Inject fields from
 * their providers, and each static inject method sets one field. The fields are package-private,
 * so this class, in the same package, assigns them directly.
 */
package com.pellerio.crew.ui.Notifications.list;

import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.prefs.ApplicationPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsFragment_MembersInjector implements MembersInjector<NotificationsFragment> {
  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  public NotificationsFragment_MembersInjector(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<AppRepository> appRepositoryProvider) {
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.appRepositoryProvider = appRepositoryProvider;
  }

  public static MembersInjector<NotificationsFragment> create(
      Provider<ApplicationPreferences> applicationPreferencesProvider, Provider<AppRepository> appRepositoryProvider) {
    return new NotificationsFragment_MembersInjector(applicationPreferencesProvider, appRepositoryProvider);
  }

  @Override
  public void injectMembers(NotificationsFragment instance) {
    // A null fragment fails at once with this message, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() asks the provider again; whether the same instance comes back depends on the
    // component's scoping.
    instance.applicationPreferences = applicationPreferencesProvider.get();
    instance.appRepository = appRepositoryProvider.get();
  }

  public static void injectApplicationPreferences(NotificationsFragment instance,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    instance.applicationPreferences = applicationPreferencesProvider.get();
  }

  public static void injectAppRepository(NotificationsFragment instance,
      Provider<AppRepository> appRepositoryProvider) {
    instance.appRepository = appRepositoryProvider.get();
  }
}
