package com.pellerio.crew;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.birbit.android.jobqueue.JobManager;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.di.DataModule;
import com.pellerio.crew.data.model.Activity;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.di.AppComponent;
import com.pellerio.crew.di.AppModule;
import com.pellerio.crew.di.DaggerAppComponent;

import javax.inject.Inject;

public class SeagullApplication extends Application {

    private static SeagullApplication instance;

    @Inject
    ApplicationPreferences applicationPreferences;
    @Inject
    EncryptedApplicationPreferences encryptedApplicationPreferences;
    @Inject
    JobManager jobManager;
    @Inject
    AppRepository appRepository;

    private AppComponent appComponent;

    public static SeagullApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        Iconify.with(new FontAwesomeModule());

        // A stored API path is used only when it is longer than one character, as the raw calls
        // read it. Otherwise the built-in address is used.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String apiBaseUrl;
        if (prefs.getString("PathToWebApi", "").length() > 1) {
            apiBaseUrl = prefs.getString("PathToWebApi", "");
        } else {
            apiBaseUrl = BuildConfig.API_BASE_URL;
        }

        // The field is set before inject(this): the JobManager's injector reads it when persisted
        // jobs are restored.
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .dataModule(new DataModule(apiBaseUrl))
                .build();
        appComponent.inject(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public void checkDownloadQueue() {
        // Filled by the e-learning part.
    }

    public void getScheduleDetailsData(Activity activity, boolean isItr, String activityId) {
        // Filled by the e-learning part.
    }
}
