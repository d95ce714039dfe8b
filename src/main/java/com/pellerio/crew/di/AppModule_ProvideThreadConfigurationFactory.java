/*
 * Dagger factory for ThreadConfiguration that needs nothing beyond the module itself.
 */
package com.pellerio.crew.di;

import com.pellerio.crew.utils.ThreadConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideThreadConfigurationFactory
    implements Factory<ThreadConfiguration> {
  private final AppModule module;

  public AppModule_ProvideThreadConfigurationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ThreadConfiguration get() {
    // Calls provideThreadConfiguration on every get(), creating a new ThreadConfiguration each
    // time. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideThreadConfiguration(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThreadConfiguration> create(AppModule module) {
    return new AppModule_ProvideThreadConfigurationFactory(module);
  }
}
