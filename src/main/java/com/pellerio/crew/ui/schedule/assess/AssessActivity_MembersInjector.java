/*
 * Fills AssessActivity's injected fields from two Providers. injectMembers sets both jobManager
 * and appRepository, while each static helper sets just one. Every call fetches from the provider
 * again, so whether the same instance comes back depends on that provider. A null activity is
 * rejected with a NullPointerException before any field is touched.
 */
package com.pellerio.crew.ui.schedule.assess;

import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.data.AppRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssessActivity_MembersInjector implements MembersInjector<AssessActivity> {
  private final Provider<JobManager> jobManagerProvider;
  private final Provider<AppRepository> appRepositoryProvider;

  public AssessActivity_MembersInjector(
      Provider<JobManager> jobManagerProvider,
      Provider<AppRepository> appRepositoryProvider) {
    this.jobManagerProvider = jobManagerProvider;
    this.appRepositoryProvider = appRepositoryProvider;
  }

  public static MembersInjector<AssessActivity> create(
      Provider<JobManager> jobManagerProvider,
      Provider<AppRepository> appRepositoryProvider) {
    return new AssessActivity_MembersInjector(jobManagerProvider, appRepositoryProvider);
  }

  @Override
  public void injectMembers(AssessActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.jobManager = jobManagerProvider.get();
    instance.appRepository = appRepositoryProvider.get();
  }

  /**
   * Sets only jobManager and, unlike injectMembers, has no null check, so a null instance fails on
   * the field write instead.
   */
  public static void injectJobManager(
      AssessActivity instance, Provider<JobManager> jobManagerProvider) {
    instance.jobManager = jobManagerProvider.get();
  }

  public static void injectAppRepository(
      AssessActivity instance, Provider<AppRepository> appRepositoryProvider) {
    instance.appRepository = appRepositoryProvider.get();
  }
}
