/*
 * Builds AppSyncDataStore instances for Dagger from one Provider per constructor argument. Each
 * get() call asks every provider for its current value and constructs a new AppSyncDataStore, so
 * whether stores or their dependencies are shared depends on the providers passed in. create is
 * the static entry point and only wraps the four providers.
 */
package com.pellerio.crew.data.remote;

import android.content.Context;

import com.pellerio.crew.data.local.AppLocalDataStore;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for AppSyncDataStore
 */
public final class AppSyncDataStore_Factory implements Factory<AppSyncDataStore> {
    private final Provider<SeagullApi> seagullApiProvider;
    private final Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider;
    private final Provider<AppLocalDataStore> appLocalDataStoreProvider;
    private final Provider<Context> contextProvider;

    public AppSyncDataStore_Factory(Provider<SeagullApi> seagullApiProvider, Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider, Provider<AppLocalDataStore> appLocalDataStoreProvider, Provider<Context> contextProvider) {
        this.seagullApiProvider = seagullApiProvider;
        this.encryptedApplicationPreferencesProvider = encryptedApplicationPreferencesProvider;
        this.appLocalDataStoreProvider = appLocalDataStoreProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Nothing is cached: two calls give two distinct stores, each built from whatever the
     * providers return at that moment.
     */
    @Override
    public AppSyncDataStore get() {
        return new AppSyncDataStore(seagullApiProvider.get(), encryptedApplicationPreferencesProvider.get(), appLocalDataStoreProvider.get(), contextProvider.get());
    }

    public static Factory<AppSyncDataStore> create(Provider<SeagullApi> seagullApiProvider, Provider<EncryptedApplicationPreferences> encryptedApplicationPreferencesProvider, Provider<AppLocalDataStore> appLocalDataStoreProvider, Provider<Context> contextProvider) {
        return new AppSyncDataStore_Factory(seagullApiProvider, encryptedApplicationPreferencesProvider, appLocalDataStoreProvider, contextProvider);
    }
}
