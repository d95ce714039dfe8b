/*
 * Dagger factory for EncryptedApplicationPreferences. get() resolves the Application first and
 * then the key string, and passes both to AppModule.provideEncryptedPrefs.
 */
package com.pellerio.crew.di;

import android.app.Application;

import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideEncryptedPrefsFactory
    implements Factory<EncryptedApplicationPreferences> {
  private final AppModule module;
  private final Provider<Application> applicationProvider;
  /**
   * Supplies the key string that becomes the encryption password.
   */
  private final Provider<String> keyProvider;

  public AppModule_ProvideEncryptedPrefsFactory(
      AppModule module,
      Provider<Application> applicationProvider,
      Provider<String> keyProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.keyProvider = keyProvider;
  }

  @Override
  public EncryptedApplicationPreferences get() {
    // Each call reruns provideEncryptedPrefs, including its Qlassified storage of the key. A null
    // result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideEncryptedPrefs(applicationProvider.get(), keyProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EncryptedApplicationPreferences> create(
      AppModule module,
      Provider<Application> applicationProvider,
      Provider<String> keyProvider) {
    return new AppModule_ProvideEncryptedPrefsFactory(module, applicationProvider, keyProvider);
  }
}
