/*
 * Supplies StorIOSQLite by reading the SQLiteOpenHelper provider and calling
 * DataModule.provideStorIOSQLite, which attaches the model type mappings. Each get() builds a new
 * StorIO instance over whatever helper the provider returns.
 */
package com.pellerio.crew.data.di;

import android.database.sqlite.SQLiteOpenHelper;

import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideStorIOSQLiteFactory implements Factory<StorIOSQLite> {
  private final DataModule module;
  private final Provider<SQLiteOpenHelper> sqLiteOpenHelperProvider;

  public DataModule_ProvideStorIOSQLiteFactory(
      DataModule module,
      Provider<SQLiteOpenHelper> sqLiteOpenHelperProvider) {
    this.module = module;
    this.sqLiteOpenHelperProvider = sqLiteOpenHelperProvider;
  }

  @Override
  public StorIOSQLite get() {
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideStorIOSQLite(sqLiteOpenHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StorIOSQLite> create(
      DataModule module,
      Provider<SQLiteOpenHelper> sqLiteOpenHelperProvider) {
    return new DataModule_ProvideStorIOSQLiteFactory(module, sqLiteOpenHelperProvider);
  }
}
