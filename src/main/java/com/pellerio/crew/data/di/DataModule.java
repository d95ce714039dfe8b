/*
 * Builds the data layer's injection graph, with each provider marked singleton. On the network
 * side, the application feeds a cookie jar, the jar feeds the OkHttpClient, the client and Gson
 * feed Retrofit, and Retrofit creates the SeagullApi that both the remote and the sync store
 * receive. On the storage side, a Context feeds the open helper, the helper feeds StorIO, and
 * StorIO feeds the local store, which the remote store, the sync store and the repository all
 * take. The repository is the last link and joins the local and remote stores.
 */
package com.pellerio.crew.data.di;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.impl.DefaultStorIOSQLite;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.local.AppLocalDataStore;
import com.pellerio.crew.data.local.SQLiteDBOpenHelper;
import com.pellerio.crew.data.model.Activity;
import com.pellerio.crew.data.model.ActivitySQLiteTypeMapping;
import com.pellerio.crew.data.model.Bookmark;
import com.pellerio.crew.data.model.BookmarkSQLiteTypeMapping;
import com.pellerio.crew.data.model.DailyStatus;
import com.pellerio.crew.data.model.Details;
import com.pellerio.crew.data.model.DetailsSQLiteTypeMapping;
import com.pellerio.crew.data.model.DownloadedContent;
import com.pellerio.crew.data.model.DownloadedContentSQLiteTypeMapping;
import com.pellerio.crew.data.model.ElearningList;
import com.pellerio.crew.data.model.ElearningListSQLiteTypeMapping;
import com.pellerio.crew.data.model.GameList;
import com.pellerio.crew.data.model.Notification;
import com.pellerio.crew.data.model.NotificationSQLiteTypeMapping;
import com.pellerio.crew.data.model.Overview;
import com.pellerio.crew.data.model.Proficiency;
import com.pellerio.crew.data.model.ProficiencySQLiteTypeMapping;
import com.pellerio.crew.data.model.Schedule;
import com.pellerio.crew.data.model.ScheduleSQLiteTypeMapping;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.data.remote.AppRemoteDataStore;
import com.pellerio.crew.data.remote.AppSyncDataStore;
import com.pellerio.crew.data.remote.SeagullApi;
import com.pellerio.crew.data.remote.converters.ToStringConverterFactory;
import com.pellerio.crew.data.remote.misc.SeagullDeserializer;
import com.pellerio.crew.utils.ThreadConfiguration;

import dagger.Provides;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class DataModule {
    /**
     * Base address for every Retrofit call. It is set only by the constructor and read only in
     * provideRetrofit, so a null or malformed value fails when Retrofit is first provided, not
     * when the module is built.
     */
    String apiBaseUrl;

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT_WO_HOURS = "yyyy-MM-dd";
    private static final String HTTP_CACHE_DIR = "cache_http";
    /**
     * Both formatters use a fixed English locale, so their text and digits do not change with the
     * device language.
     */
    public static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
    public static final SimpleDateFormat DATE_FORMATTER_WO_HOURS = new SimpleDateFormat(DATE_FORMAT_WO_HOURS, Locale.ENGLISH);
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes; OkHttp evicts older entries once the cache grows past
     * this.
     */
    private static final int HTTP_DISK_CACHE_SIZE = 100 * 1024 * 1024; // 100 MB

    public DataModule(String apiBaseUrl) {
        this.apiBaseUrl = apiBaseUrl;
    }

    /**
     * Registers one Date deserializer, plus SeagullDeserializer instances for five single model
     * types and eight list types. Gson matches an adapter registered for a Type only against that
     * exact type, so a field declared as List<Proficiency> uses it, while any other collection
     * type falls back to default reflection.
     */
    @Provides
    @Singleton
    public Gson provideGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();

        JsonDeserializer<Date> deserializer = new JsonDeserializer<Date>() {
            // Not thread-safe, and responses are parsed on several threads: deserialize is
            // synchronized.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            @Override
            public synchronized Date deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                Date date = null;
                try {
                    // Only the leading day has to match, because parse stops once the pattern is
                    // consumed and ignores trailing text, so a value that also carries a time
                    // becomes midnight of that day in the default time zone. A JSON object makes
                    // getAsString throw, and the catch turns that into null too.
                    date = this.df.parse(element.getAsString());
                } catch (Exception e) {
                    // unparseable dates are returned as null
                }
                return date;
            }
        };

        // Only reading is customized, so Dates written by this Gson use its default serialization
        // rather than the yyyy-MM-dd pattern read here.
        gsonBuilder.registerTypeAdapter(Date.class, deserializer);
        gsonBuilder.registerTypeAdapter(Overview.class, new SeagullDeserializer<Overview>());
        gsonBuilder.registerTypeAdapter(DailyStatus.class, new SeagullDeserializer<DailyStatus>());
        gsonBuilder.registerTypeAdapter(Bookmark.class, new SeagullDeserializer<Bookmark>());
        gsonBuilder.registerTypeAdapter(DownloadedContent.class, new SeagullDeserializer<DownloadedContent>());
        gsonBuilder.registerTypeAdapter(Details.class, new SeagullDeserializer<Details>());

        // The list registrations are keyed by the full generic type captured through anonymous
        // TypeToken subclasses, since List.class alone cannot tell the element types apart.
        gsonBuilder.registerTypeAdapter(new TypeToken<List<Proficiency>>() {
        }.getType(), new SeagullDeserializer());
        gsonBuilder.registerTypeAdapter(new TypeToken<List<Notification>>() {
        }.getType(), new SeagullDeserializer());
        gsonBuilder.registerTypeAdapter(new TypeToken<List<ElearningList>>() {
        }.getType(), new SeagullDeserializer());
        gsonBuilder.registerTypeAdapter(new TypeToken<List<GameList>>() {
        }.getType(), new SeagullDeserializer());
        gsonBuilder.registerTypeAdapter(new TypeToken<List<Schedule>>() {
        }.getType(), new SeagullDeserializer());
        gsonBuilder.registerTypeAdapter(new TypeToken<List<Bookmark>>() {
        }.getType(), new SeagullDeserializer());
        gsonBuilder.registerTypeAdapter(new TypeToken<List<DownloadedContent>>() {
        }.getType(), new SeagullDeserializer());
        gsonBuilder.registerTypeAdapter(new TypeToken<List<Activity>>() {
        }.getType(), new SeagullDeserializer());
        return gsonBuilder.create();
    }

    @Provides
    @Singleton
    public PersistentCookieJar provideClearableCookieJar(Application app) {
        return new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(app));
    }

    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient(Application app, PersistentCookieJar cookieJar) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // The response cache lives in a cache_http folder under the app cache directory and is
        // capped at HTTP_DISK_CACHE_SIZE.
        File cacheDir = new File(app.getCacheDir(), HTTP_CACHE_DIR);
        Cache cache = new Cache(cacheDir, HTTP_DISK_CACHE_SIZE);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC logs only request and response lines, not headers or bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        httpClient.addInterceptor(interceptor);
        httpClient.cache(cache);
        httpClient.cookieJar(cookieJar);

        return httpClient.build();
    }

    @Provides
    @Singleton
    public Retrofit provideRetrofit(OkHttpClient okHttpClient, Gson gson) {
        Log.e("base url", apiBaseUrl);
        return new Retrofit.Builder()
                .baseUrl(apiBaseUrl)
                .client(okHttpClient)
                .addConverterFactory(new ToStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    public SeagullApi providesSeagullApi(Retrofit restAdapter) {
        // Retrofit implements the interface as a dynamic proxy and, by default, checks each
        // method's annotations on its first call rather than here.
        return restAdapter.create(SeagullApi.class);
    }

    @Provides
    @Singleton
    public SQLiteOpenHelper provideSQLiteOpenHelper(Context context) {
        return new SQLiteDBOpenHelper(context);
    }

    @Provides
    @Singleton
    public StorIOSQLite provideStorIOSQLite(SQLiteOpenHelper sqLiteOpenHelper) {
        return DefaultStorIOSQLite.builder()
                .sqliteOpenHelper(sqLiteOpenHelper)
                .addTypeMapping(Schedule.class, new ScheduleSQLiteTypeMapping())
                .addTypeMapping(Activity.class, new ActivitySQLiteTypeMapping())
                .addTypeMapping(Details.class, new DetailsSQLiteTypeMapping())
                .addTypeMapping(Proficiency.class, new ProficiencySQLiteTypeMapping())
                .addTypeMapping(Notification.class, new NotificationSQLiteTypeMapping())
                .addTypeMapping(Bookmark.class, new BookmarkSQLiteTypeMapping())
                .addTypeMapping(DownloadedContent.class, new DownloadedContentSQLiteTypeMapping())
                .addTypeMapping(ElearningList.class, new ElearningListSQLiteTypeMapping())
                .build();
    }

    @Provides
    @Singleton
    public AppLocalDataStore provideAppLocalDataStore(StorIOSQLite storIOSQLite, ThreadConfiguration threadConfiguration) {
        return new AppLocalDataStore(storIOSQLite, threadConfiguration);
    }

    @Provides
    @Singleton
    public AppRemoteDataStore providesAppRemoteDataStore(SeagullApi seagullApi, ThreadConfiguration threadConfiguration,
                                                  EncryptedApplicationPreferences encryptedApplicationPreferences,
                                                  AppLocalDataStore appLocalDataStore, Application app) {
        return new AppRemoteDataStore(seagullApi, threadConfiguration, encryptedApplicationPreferences, appLocalDataStore, app);
    }

    @Provides
    @Singleton
    public AppSyncDataStore providesAppSyncDataStore(SeagullApi seagullApi, EncryptedApplicationPreferences encryptedApplicationPreferences,
                                              AppLocalDataStore appLocalDataStore,
                                              Application app) {
        return new AppSyncDataStore(seagullApi, encryptedApplicationPreferences, appLocalDataStore, app);
    }

    @Provides
    @Singleton
    public AppRepository provideAppRepository(AppRemoteDataStore appRemoteDataStore, AppLocalDataStore appLocalDataStore) {
        return new AppRepository(appLocalDataStore, appRemoteDataStore);
    }
}
