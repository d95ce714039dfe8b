/*
 * Supplies the app-wide singletons: the Application and its context, a Picasso image loader with a
 * disk cache, two SharedPreferences files, thread schedulers, preference wrappers, a per-install
 * UUID and the JobManager. The UUID comes from ApplicationPreferences and becomes the password for
 * the encrypted preferences; it is also stored through Qlassified. The JobManager's injector calls
 * back into the app component to fill job dependencies. Its callbacks keep the sync-pending flag
 * in ApplicationPreferences in step with the queue.
 */
package com.pellerio.crew.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.pddstudio.preferences.encrypted.EncryptedPreferences;
import com.q42.qlassified.Qlassified;
import com.q42.qlassified.Storage.QlassifiedSharedPreferencesService;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.sync.SeagullJobService;
import com.pellerio.crew.sync.jobs.AssessProficiencyJob;
import com.pellerio.crew.sync.jobs.ConfirmCompanyNoticeJob;
import com.pellerio.crew.sync.jobs.RegisterPushNotificationsJob;
import com.pellerio.crew.sync.jobs.SetReadyToBeAssessedJob;
import com.pellerio.crew.utils.ThreadConfiguration;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import java.io.File;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Module which provides all required dependencies about the application
 */
@dagger.Module
public class AppModule {

    private static final String AndroidKeyStore = "AndroidKeyStore";
    private static final String AES_MODE = "AES/GCM/NoPadding";

    public static final String STANDARD = "standard.prefs";
    public static final String ENCRYPTED = "encrypted.prefs";
    /**
     * Qualifier for the installation UUID string, which is also used as the encryption password.
     */
    public static final String UUID = "UUID";

    private static final String IMAGE_CACHE_DIR = "cache_images";
    // 100 MB disk cache for images.
    private static final int IMAGE_DISK_CACHE_SIZE = 100 * 1024 * 1024;

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return application;
    }

    /**
     * Also called directly from storePassword, outside the Dagger graph.
     */
    @Provides
    @Singleton
    Context provideContext() {
        return application.getApplicationContext();
    }

    @Provides
    @Singleton
    Picasso providePicasso(Application app) {
        // A dedicated client whose HTTP cache lives in cache_images under the app cache directory,
        // capped at IMAGE_DISK_CACHE_SIZE bytes.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        File cacheDir = new File(app.getCacheDir(), IMAGE_CACHE_DIR);
        Cache cache = new Cache(cacheDir, IMAGE_DISK_CACHE_SIZE);
        okHttpBuilder.cache(cache);
        OkHttp3Downloader downloader = new OkHttp3Downloader(okHttpBuilder.build());
        return
                new Picasso.Builder(app)
                        .downloader(downloader)
                        .build();
    }

    @Provides
    @Named(STANDARD)
    @Singleton
    SharedPreferences provideStandardSharedPreferences(Application application) {
        return application.getSharedPreferences(STANDARD, Context.MODE_PRIVATE);
    }

    @Provides
    @Named(ENCRYPTED)
    @Singleton
    SharedPreferences provideEncryptedSharedPreferences(Application application) {
        // Raw access to the same file name that provideEncryptedPrefs passes to
        // EncryptedPreferences.
        return application.getSharedPreferences(ENCRYPTED, Context.MODE_PRIVATE);
    }

    @Provides
    @Singleton
    ThreadConfiguration provideThreadConfiguration() {
        // Pairs the RxJava io scheduler with the Android main-thread scheduler.
        return new ThreadConfiguration(Schedulers.io(), AndroidSchedulers.mainThread());
    }

    @Provides
    @Singleton
    ApplicationPreferences provideApplicationPreferences(@Named(STANDARD) SharedPreferences preferences) {
        return new ApplicationPreferences(preferences);
    }

    /**
     * Singleton, so the UUID is read or created once per component.
     */
    @Provides @Singleton @Named(UUID)
    String provideKey(ApplicationPreferences preferences) {
        return generateInstallationUUID(preferences);
    }

    /**
     * On the first run, a random UUID is saved and the first-run flag is cleared. Later runs read
     * the same value back through getUUID.
     */
    private String generateInstallationUUID(ApplicationPreferences preferences) {

        if (preferences.isFirstRun()) {
            java.util.UUID uuid = java.util.UUID.randomUUID();
            // Persist this uuid
            preferences.saveUUID(uuid.toString());
            preferences.setIsFirstRun(false);
            return uuid.toString();
        } else {
            return preferences.getUUID();
        }
    }

    @Provides
    @Singleton
    EncryptedApplicationPreferences provideEncryptedPrefs(Application application, @Named(UUID) String key) {

        // Save password in shared storage
        storePassword(key);

        // Uses the installation UUID as the password and ENCRYPTED as the name, which is the same
        // file name that provideEncryptedSharedPreferences binds raw.
        EncryptedPreferences encryptedPreferences = new EncryptedPreferences.Builder(application)
                .withPreferenceName(ENCRYPTED)
                .withEncryptionPassword(key)
                .build();

        return new EncryptedApplicationPreferences(encryptedPreferences);

    }

    /**
     * Starts Qlassified with SharedPreferences storage named seagullapp and puts the key under
     * encryptionkey. It runs on each call, which is once per component because the caller is a
     * singleton.
     */
    private void storePassword(String key) {

        Qlassified.Service.start(provideContext());
        Qlassified.Service.setStorageService(new QlassifiedSharedPreferencesService(provideContext(), "seagullapp"));
        Qlassified.Service.put("encryptionkey", key);

    }

    @Provides
    @Singleton
    JobManager provideJobManager(Application application, ApplicationPreferences applicationPreferences) {
        // The injector maps each of the four job types to its AppComponent inject overload; any
        // other job passes through with nothing injected. The cast assumes the Application is a
        // SeagullApplication.
        Configuration.Builder builder = new Configuration.Builder(application)
                .injector(job -> {
                    if (job instanceof RegisterPushNotificationsJob) {
                        ((SeagullApplication) application).getAppComponent().inject((RegisterPushNotificationsJob) job);
                    }
                    if (job instanceof SetReadyToBeAssessedJob) {
                        ((SeagullApplication) application).getAppComponent().inject((SetReadyToBeAssessedJob) job);
                    }
                    if (job instanceof AssessProficiencyJob) {
                        ((SeagullApplication) application).getAppComponent().inject((AssessProficiencyJob) job);
                    }
                    if (job instanceof ConfirmCompanyNoticeJob) {
                        ((SeagullApplication) application).getAppComponent().inject((ConfirmCompanyNoticeJob) job);
                    }
                })
                .minConsumerCount(1)//always keep at least one consumer alive
                .maxConsumerCount(3)//up to 3 consumers at a time
                .loadFactor(3)//3 jobs per consumer
                .consumerKeepAlive(120);//wait 2 minutes

        // Hands scheduling of waiting jobs to the framework JobScheduler through
        // SeagullJobService.
        builder.scheduler(FrameworkJobSchedulerService.createSchedulerFor(
                        application,
                        SeagullJobService.class),
                true);

        // Captured by the callback below, which reads its pending count.
        final JobManager jobManager = new JobManager(builder.build());

        // The count is read again after each add and each finish, so the flag stays true while any
        // job remains. For example, two jobs added and one done gives a count of 1, which is still
        // true.
        jobManager.addCallback(new JobManagerCallbackAdapter(){
            @Override
            public void onJobAdded(Job job) {
                Timber.d("Job added. Pending job count: " + jobManager.count());
                applicationPreferences.setSyncPending(jobManager.count() > 0);
            }

            @Override
            public void onDone(Job job) {
                Timber.d("Job done. Pending job count: " + jobManager.count());
                applicationPreferences.setSyncPending(jobManager.count() > 0);
            }
        });

        return jobManager;
    }

}
