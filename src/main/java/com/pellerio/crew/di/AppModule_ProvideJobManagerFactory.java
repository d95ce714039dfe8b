/*
 * Dagger factory for JobManager that passes the Application and ApplicationPreferences from their
 * providers into AppModule.provideJobManager.
 */
package com.pellerio.crew.di;

import android.app.Application;

import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.data.prefs.ApplicationPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideJobManagerFactory implements Factory<JobManager> {
  private final AppModule module;
  private final Provider<Application> applicationProvider;
  /**
   * These preferences receive the sync-pending flag from the JobManager's callbacks.
   */
  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public AppModule_ProvideJobManagerFactory(
      AppModule module,
      Provider<Application> applicationProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  @Override
  public JobManager get() {
    // Each get() builds a new JobManager with its own callbacks, so sharing one instance depends
    // on the caller keeping the result. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideJobManager(applicationProvider.get(), applicationPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation method that does the same as the constructor.
   */
  public static Factory<JobManager> create(
      AppModule module,
      Provider<Application> applicationProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new AppModule_ProvideJobManagerFactory(
        module, applicationProvider, applicationPreferencesProvider);
  }
}
