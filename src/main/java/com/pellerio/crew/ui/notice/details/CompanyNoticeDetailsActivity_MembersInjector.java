/*
 * Fills the three injected fields of CompanyNoticeDetailsActivity from providers given at
 * construction. injectMembers takes one instance from each provider and assigns appRepository,
 * jobManager and applicationPreferences. The static inject methods each set a single field from a
 * given provider. The providers are stored once and queried on every injection.
 */
package com.pellerio.crew.ui.notice.details;

import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.prefs.ApplicationPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompanyNoticeDetailsActivity_MembersInjector implements MembersInjector<CompanyNoticeDetailsActivity> {
  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<JobManager> jobManagerProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public CompanyNoticeDetailsActivity_MembersInjector(
      Provider<AppRepository> appRepositoryProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {  
    this.appRepositoryProvider = appRepositoryProvider;
    this.jobManagerProvider = jobManagerProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  /**
   * Factory taking the same arguments as the constructor.
   */
  public static MembersInjector<CompanyNoticeDetailsActivity> create(
      Provider<AppRepository> appRepositoryProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {  
    return new CompanyNoticeDetailsActivity_MembersInjector(appRepositoryProvider, jobManagerProvider, applicationPreferencesProvider);
  }

  @Override
  public void injectMembers(CompanyNoticeDetailsActivity instance) {  
    // A null activity is rejected with an explicit NullPointerException before any provider is
    // queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigns the activity's package-private fields directly, which works because this class is in
    // the same package.
    instance.appRepository = appRepositoryProvider.get();
    instance.jobManager = jobManagerProvider.get();
    instance.applicationPreferences = applicationPreferencesProvider.get();
  }

  public static void injectAppRepository(CompanyNoticeDetailsActivity instance, Provider<AppRepository> appRepositoryProvider) {
    instance.appRepository = appRepositoryProvider.get();
  }

  public static void injectJobManager(CompanyNoticeDetailsActivity instance, Provider<JobManager> jobManagerProvider) {
    instance.jobManager = jobManagerProvider.get();
  }

  public static void injectApplicationPreferences(CompanyNoticeDetailsActivity instance, Provider<ApplicationPreferences> applicationPreferencesProvider) {
    instance.applicationPreferences = applicationPreferencesProvider.get();
  }
}
