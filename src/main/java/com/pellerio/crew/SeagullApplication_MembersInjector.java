/*
 * Fills the four dependency fields of a SeagullApplication from Dagger providers. The constructor,
 * or the static create factory, stores one provider per field, and injectMembers later calls get
 * on each one and writes the result straight into the instance's package-visible fields. The
 * static inject methods set a single field the same way, for a caller that holds only that one
 * provider.
 */
package com.pellerio.crew;

import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeagullApplication_MembersInjector implements MembersInjector<SeagullApplication> {
  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider;

  private final Provider<JobManager> jobManagerProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  /**
   * Providers are only stored here; nothing is fetched until injectMembers or a static inject
   * method runs.
   */
  public SeagullApplication_MembersInjector(Provider<ApplicationPreferences> applicationPreferencesProvider, Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider, Provider<JobManager> jobManagerProvider, Provider<AppRepository> appRepositoryProvider) {  
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.encryptedApplicationPreferencesProvider = encryptedApplicationPreferencesProvider;
    this.jobManagerProvider = jobManagerProvider;
    this.appRepositoryProvider = appRepositoryProvider;
  }

  public static MembersInjector<SeagullApplication> create(Provider<ApplicationPreferences> applicationPreferencesProvider, Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider, Provider<JobManager> jobManagerProvider, Provider<AppRepository> appRepositoryProvider) {  
      return new SeagullApplication_MembersInjector(applicationPreferencesProvider, encryptedApplicationPreferencesProvider, jobManagerProvider, appRepositoryProvider);
  }

  @Override
  public void injectMembers(SeagullApplication instance) {  
    // A null instance fails with this message before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called anew on every injection, in this order: preferences, encrypted preferences,
    // job manager, repository; whether the same object comes back each time depends on the
    // provider.
    instance.applicationPreferences = applicationPreferencesProvider.get();
    instance.encryptedApplicationPreferences = encryptedApplicationPreferencesProvider.get();
    instance.jobManager = jobManagerProvider.get();
    instance.appRepository = appRepositoryProvider.get();
  }

  /**
   * Unlike injectMembers, these setters do not check the instance, so a null instance throws
   * NullPointerException on the field write, after the provider's get has already run.
   */
  public static void injectApplicationPreferences(SeagullApplication instance, Provider<ApplicationPreferences> applicationPreferencesProvider) {  
    instance.applicationPreferences = applicationPreferencesProvider.get();
  }

  public static void injectEncryptedApplicationPreferences(SeagullApplication instance, Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider) {  
    instance.encryptedApplicationPreferences = encryptedApplicationPreferencesProvider.get();
  }

  public static void injectJobManager(SeagullApplication instance, Provider<JobManager> jobManagerProvider) {  
    instance.jobManager = jobManagerProvider.get();
  }

  public static void injectAppRepository(SeagullApplication instance, Provider<AppRepository> appRepositoryProvider) {  
    instance.appRepository = appRepositoryProvider.get();
  }
}
