package com.pellerio.crew.data.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for Gson. It takes no dependencies beyond the module itself.
 */
public final class DataModule_ProvideGsonFactory implements Factory<Gson> {
  private final DataModule module;

  public DataModule_ProvideGsonFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // Each call builds a new Gson with every adapter registered. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(DataModule module) {
    return new DataModule_ProvideGsonFactory(module);
  }
}
