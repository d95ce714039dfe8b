/*
 * Supplies the module's context to the dependency graph; nothing is cached, so each get() calls
 * provideContext() afresh and returns whatever the module gives then.
 */
package com.pellerio.crew.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvideContextFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Returns the application context. A null result throws NullPointerException.
   */
  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModule_ProvideContextFactory(module);
  }
}
