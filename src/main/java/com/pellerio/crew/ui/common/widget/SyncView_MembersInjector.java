/*
 * Fills the two injected fields of a SyncView from providers: the constructor or create keeps the
 * providers, injectMembers asks each for a value once per call, and the static methods fill one
 * field at a time.
 */
package com.pellerio.crew.ui.common.widget;

import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.data.prefs.ApplicationPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncView_MembersInjector implements MembersInjector<SyncView> {
  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<JobManager> jobManagerProvider;

  /**
   * The providers are stored as given; none is asked for a value until a SyncView is injected.
   */
  public SyncView_MembersInjector(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<JobManager> jobManagerProvider) {
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.jobManagerProvider = jobManagerProvider;
  }

  /**
   * Does the same as the constructor.
   */
  public static MembersInjector<SyncView> create(
      Provider<ApplicationPreferences> applicationPreferencesProvider, Provider<JobManager> jobManagerProvider) {
    return new SyncView_MembersInjector(applicationPreferencesProvider, jobManagerProvider);
  }

  @Override
  public void injectMembers(SyncView instance) {
    // A null instance is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If the second provider throws, applicationPreferences stays set and jobManager keeps its old
    // value.
    instance.applicationPreferences = applicationPreferencesProvider.get();
    instance.jobManager = jobManagerProvider.get();
  }

  /**
   * Per-field setters for injecting one dependency on its own. Unlike injectMembers, they do no
   * null check.
   */
  public static void injectApplicationPreferences(SyncView instance,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    instance.applicationPreferences = applicationPreferencesProvider.get();
  }

  public static void injectJobManager(SyncView instance, Provider<JobManager> jobManagerProvider) {
    instance.jobManager = jobManagerProvider.get();
  }
}
