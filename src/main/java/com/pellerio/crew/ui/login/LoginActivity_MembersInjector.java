/*
 * Fills the four @Inject fields of LoginActivity from Dagger Providers. injectMembers sets all
 * four in one call and rejects a null activity. The static inject methods set one field each and
 * do no null check. Every assignment calls the provider's get(), so whether an activity gets a
 * shared or a new object depends on how each provider is scoped.
 */
package com.pellerio.crew.ui.login;

import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector
    implements MembersInjector<LoginActivity> {
  /**
   * Each provider is stored once here and queried on every injection, not resolved ahead of time.
   */
  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<EncryptedApplicationPreferences> encryptedPreferencesProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<JobManager> jobManagerProvider;

  public LoginActivity_MembersInjector(
      Provider<AppRepository> appRepositoryProvider,
      Provider<EncryptedApplicationPreferences> encryptedPreferencesProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<JobManager> jobManagerProvider) {  
    this.appRepositoryProvider = appRepositoryProvider;
    this.encryptedPreferencesProvider = encryptedPreferencesProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.jobManagerProvider = jobManagerProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<AppRepository> appRepositoryProvider,
      Provider<EncryptedApplicationPreferences> encryptedPreferencesProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<JobManager> jobManagerProvider) {  
      // Passes the providers through unchanged; create and the constructor do no null checks of
      // their own.
      return new LoginActivity_MembersInjector(
          appRepositoryProvider,
          encryptedPreferencesProvider,
          applicationPreferencesProvider,
          jobManagerProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {  
    // Fails early with a clear message instead of a NullPointerException on the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order, so a provider that throws leaves the later fields
    // unset.
    instance.appRepository = appRepositoryProvider.get();
    instance.encryptedPreferences = encryptedPreferencesProvider.get();
    instance.applicationPreferences = applicationPreferencesProvider.get();
    instance.jobManager = jobManagerProvider.get();
  }

  /**
   * Sets only appRepository and skips the null check, so a null instance fails on the assignment
   * itself.
   */
  public static void injectAppRepository(
      LoginActivity instance, Provider<AppRepository> appRepositoryProvider) {  
    instance.appRepository = appRepositoryProvider.get();
  }

  public static void injectEncryptedPreferences(
      LoginActivity instance,
      Provider<EncryptedApplicationPreferences> encryptedPreferencesProvider) {  
    instance.encryptedPreferences = encryptedPreferencesProvider.get();
  }

  public static void injectApplicationPreferences(
      LoginActivity instance,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {  
    instance.applicationPreferences = applicationPreferencesProvider.get();
  }

  public static void injectJobManager(
      LoginActivity instance, Provider<JobManager> jobManagerProvider) {  
    instance.jobManager = jobManagerProvider.get();
  }
}
