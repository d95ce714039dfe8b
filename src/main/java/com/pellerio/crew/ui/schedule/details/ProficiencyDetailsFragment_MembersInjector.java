/*
 * Dagger members injector that fills the four dependency fields of a ProficiencyDetailsFragment
 * from the providers it was built with. create and the constructor only store the providers, and
 * nothing is fetched until injectMembers runs, which calls get() on each provider once per
 * injection. The four static inject methods each set one field from a given provider, for callers
 * that inject fields one at a time.
 */
package com.pellerio.crew.ui.schedule.details;

import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProficiencyDetailsFragment_MembersInjector
    implements MembersInjector<ProficiencyDetailsFragment> {
  /**
   * Each provider is kept rather than its value, so every call to injectMembers asks for the
   * dependency afresh; whether that yields a shared or a new instance depends on how the provider
   * was bound.
   */
  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<JobManager> jobManagerProvider;

  private final Provider<EncryptedApplicationPreferences>
      encryptedApplicationPreferencesProvider;

  public ProficiencyDetailsFragment_MembersInjector(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider) {
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.jobManagerProvider = jobManagerProvider;
    this.encryptedApplicationPreferencesProvider = encryptedApplicationPreferencesProvider;
  }

  public static MembersInjector<ProficiencyDetailsFragment> create(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider) {
    return new ProficiencyDetailsFragment_MembersInjector(
        applicationPreferencesProvider,
        appRepositoryProvider,
        jobManagerProvider,
        encryptedApplicationPreferencesProvider);
  }

  @Override
  public void injectMembers(ProficiencyDetailsFragment instance) {
    // A null fragment fails at once with a clear message, instead of with a bare
    // NullPointerException on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are set in a fixed order; if a provider throws, the fields after it keep their
    // previous values.
    instance.applicationPreferences = applicationPreferencesProvider.get();
    instance.appRepository = appRepositoryProvider.get();
    instance.jobManager = jobManagerProvider.get();
    instance.encryptedApplicationPreferences = encryptedApplicationPreferencesProvider.get();
  }

  /**
   * Sets only applicationPreferences and leaves the other three fields untouched; there is no null
   * check here, so a null instance throws NullPointerException.
   */
  public static void injectApplicationPreferences(
      ProficiencyDetailsFragment instance,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    instance.applicationPreferences = applicationPreferencesProvider.get();
  }

  public static void injectAppRepository(
      ProficiencyDetailsFragment instance, Provider<AppRepository> appRepositoryProvider) {
    instance.appRepository = appRepositoryProvider.get();
  }

  public static void injectJobManager(
      ProficiencyDetailsFragment instance, Provider<JobManager> jobManagerProvider) {
    instance.jobManager = jobManagerProvider.get();
  }

  public static void injectEncryptedApplicationPreferences(
      ProficiencyDetailsFragment instance,
      Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider) {
    instance.encryptedApplicationPreferences = encryptedApplicationPreferencesProvider.get();
  }
}
