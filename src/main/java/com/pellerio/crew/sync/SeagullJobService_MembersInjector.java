/*
 * Dagger members injector that sets SeagullJobService.jobManager from a JobManager Provider.
 * create() wraps the provider in an injector, and injectMembers() does the assignment on a given
 * service instance.
 */
package com.pellerio.crew.sync;

import com.birbit.android.jobqueue.JobManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeagullJobService_MembersInjector implements MembersInjector<SeagullJobService> {
  /**
   * Whether each get() returns a fresh or a shared JobManager depends on how this provider is
   * scoped, not on this class.
   */
  private final Provider<JobManager> jobManagerProvider;

  public SeagullJobService_MembersInjector(Provider<JobManager> jobManagerProvider) {
    this.jobManagerProvider = jobManagerProvider;
  }

  public static MembersInjector<SeagullJobService> create(Provider<JobManager> jobManagerProvider) {
      return new SeagullJobService_MembersInjector(jobManagerProvider);
  }

  @Override
  public void injectMembers(SeagullJobService instance) {
    // A null instance fails fast here with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.jobManager = jobManagerProvider.get();
  }

  /**
   * Static form of the same assignment; unlike injectMembers it does no explicit null check, so a
   * null instance fails on the field write.
   */
  public static void injectJobManager(SeagullJobService instance, Provider<JobManager> jobManagerProvider) {
    instance.jobManager = jobManagerProvider.get();
  }
}
