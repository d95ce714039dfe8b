/*
 * Supplies the SQLiteOpenHelper by reading the Context provider and calling
 * DataModule.provideSQLiteOpenHelper. Each get() creates a new helper, so one shared database
 * handle depends on scoping outside this class.
 */
package com.pellerio.crew.data.di;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideSQLiteOpenHelperFactory implements Factory<SQLiteOpenHelper> {
  private final DataModule module;
  private final Provider<Context> contextProvider;

  public DataModule_ProvideSQLiteOpenHelperFactory(
      DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SQLiteOpenHelper get() {
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideSQLiteOpenHelper(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SQLiteOpenHelper> create(
      DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvideSQLiteOpenHelperFactory(module, contextProvider);
  }
}
