/*
 * Dagger factory for Picasso that passes the Application from its provider to
 * AppModule.providePicasso.
 */
package com.pellerio.crew.di;

import android.app.Application;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePicassoFactory implements Factory<Picasso> {
  private final AppModule module;
  private final Provider<Application> appProvider;

  public AppModule_ProvidePicassoFactory(
      AppModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Picasso get() {
    // Each call builds a new Picasso and a new OkHttp client over the same cache directory. A null
    // result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providePicasso(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Picasso> create(
      AppModule module, Provider<Application> appProvider) {
    return new AppModule_ProvidePicassoFactory(module, appProvider);
  }
}
