/*
 * Builds one object graph for the app and hands its shared objects to screens, views, background
 * jobs and the job service. A Builder takes an AppModule and a DataModule, and the private
 * constructor wires a provider for each shared service. Those services cover preferences,
 * encrypted preferences, the job queue, the HTTP and JSON stack, the SQLite database, local,
 * remote and sync data stores, and the repository. Each provider is wrapped in DoubleCheck, so its
 * object is made on the first get() and then reused. Members injectors are set up last, and each
 * inject method fills a target's fields from those shared providers.
 */
package com.pellerio.crew.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;

import com.birbit.android.jobqueue.JobManager;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.google.gson.Gson;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.SeagullApplication_MembersInjector;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.di.DataModule;
import com.pellerio.crew.data.di.DataModule_ProvideAppLocalDataStoreFactory;
import com.pellerio.crew.data.di.DataModule_ProvideAppRepositoryFactory;
import com.pellerio.crew.data.di.DataModule_ProvideClearableCookieJarFactory;
import com.pellerio.crew.data.di.DataModule_ProvideGsonFactory;
import com.pellerio.crew.data.di.DataModule_ProvideOkHttpClientFactory;
import com.pellerio.crew.data.di.DataModule_ProvideRetrofitFactory;
import com.pellerio.crew.data.di.DataModule_ProvideSQLiteOpenHelperFactory;
import com.pellerio.crew.data.di.DataModule_ProvideStorIOSQLiteFactory;
import com.pellerio.crew.data.di.DataModule_ProvidesAppRemoteDataStoreFactory;
import com.pellerio.crew.data.di.DataModule_ProvidesAppSyncDataStoreFactory;
import com.pellerio.crew.data.di.DataModule_ProvidesSeagullApiFactory;
import com.pellerio.crew.data.local.AppLocalDataStore;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.data.remote.AppRemoteDataStore;
import com.pellerio.crew.data.remote.AppSyncDataStore;
import com.pellerio.crew.data.remote.SeagullApi;
import com.pellerio.crew.sync.SeagullJobService;
import com.pellerio.crew.sync.SeagullJobService_MembersInjector;
import com.pellerio.crew.sync.jobs.AssessProficiencyJob;
import com.pellerio.crew.sync.jobs.AssessProficiencyJob_MembersInjector;
import com.pellerio.crew.sync.jobs.ConfirmCompanyNoticeJob;
import com.pellerio.crew.sync.jobs.ConfirmCompanyNoticeJob_MembersInjector;
import com.pellerio.crew.sync.jobs.RegisterPushNotificationsJob;
import com.pellerio.crew.sync.jobs.RegisterPushNotificationsJob_MembersInjector;
import com.pellerio.crew.sync.jobs.SetReadyToBeAssessedJob;
import com.pellerio.crew.sync.jobs.SetReadyToBeAssessedJob_MembersInjector;
import com.pellerio.crew.ui.Notifications.list.NotificationsFragment;
import com.pellerio.crew.ui.Notifications.list.NotificationsFragment_MembersInjector;
import com.pellerio.crew.ui.common.widget.SyncView;
import com.pellerio.crew.ui.common.widget.SyncView_MembersInjector;
import com.pellerio.crew.ui.elearning.ElearningActivity;
import com.pellerio.crew.ui.elearning.ElearningActivity_MembersInjector;
import com.pellerio.crew.ui.elearning.list.ElearningListFragment;
import com.pellerio.crew.ui.elearning.list.ElearningListFragment_MembersInjector;
import com.pellerio.crew.ui.games.GameListFragment;
import com.pellerio.crew.ui.games.GameListFragment_MembersInjector;
import com.pellerio.crew.ui.login.LoginActivity;
import com.pellerio.crew.ui.login.LoginActivity_MembersInjector;
import com.pellerio.crew.ui.notice.details.CompanyNoticeDetailsActivity;
import com.pellerio.crew.ui.notice.details.CompanyNoticeDetailsActivity_MembersInjector;
import com.pellerio.crew.ui.overview.OverviewFragment;
import com.pellerio.crew.ui.overview.OverviewFragment_MembersInjector;
import com.pellerio.crew.ui.overview.SeagullActivity;
import com.pellerio.crew.ui.overview.SeagullActivity_MembersInjector;
import com.pellerio.crew.ui.requirements.RequirementsFragment;
import com.pellerio.crew.ui.requirements.RequirementsFragment_MembersInjector;
import com.pellerio.crew.ui.schedule.ScheduleFragment;
import com.pellerio.crew.ui.schedule.ScheduleFragment_MembersInjector;
import com.pellerio.crew.ui.schedule.activities.ActivitiesFragment;
import com.pellerio.crew.ui.schedule.activities.ActivitiesFragment_MembersInjector;
import com.pellerio.crew.ui.schedule.assess.AssessActivity;
import com.pellerio.crew.ui.schedule.assess.AssessActivity_MembersInjector;
import com.pellerio.crew.ui.schedule.details.ProficiencyDetailsFragment;
import com.pellerio.crew.ui.schedule.details.ProficiencyDetailsFragment_MembersInjector;
import com.pellerio.crew.ui.settings.SettingsActivity;
import com.pellerio.crew.ui.settings.SettingsActivity_MembersInjector;
import com.pellerio.crew.ui.splash.SplashActivity;
import com.pellerio.crew.ui.splash.SplashActivity_MembersInjector;
import com.pellerio.crew.utils.ThreadConfiguration;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * One component instance owns one set of cached providers, so two components built separately
 * would each create their own preferences, database and network stack.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Root of the graph: the shared preferences, encrypted preferences, job manager, cookie jar,
   * HTTP client and the remote and sync data stores all take their Application from here.
   */
  private Provider<Application> provideApplicationProvider;

  private Provider<SharedPreferences> provideStandardSharedPreferencesProvider;

  private Provider<ApplicationPreferences> provideApplicationPreferencesProvider;

  /**
   * A String produced by AppModule from the application preferences; in this class it is used only
   * as an input to the encrypted preferences provider.
   */
  private Provider<String> provideKeyProvider;

  private Provider<EncryptedApplicationPreferences> provideEncryptedPrefsProvider;

  /**
   * Built from the Application and the application preferences, and shared by the application
   * object, several screens, the sync view and the job service.
   */
  private Provider<JobManager> provideJobManagerProvider;

  private Provider<PersistentCookieJar> provideClearableCookieJarProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<SeagullApi> providesSeagullApiProvider;

  private Provider<ThreadConfiguration> provideThreadConfigurationProvider;

  /**
   * Kept apart from the Application provider and taken from AppModule alone; only the SQLite open
   * helper reads from it.
   */
  private Provider<Context> provideContextProvider;

  private Provider<SQLiteOpenHelper> provideSQLiteOpenHelperProvider;

  private Provider<StorIOSQLite> provideStorIOSQLiteProvider;

  private Provider<AppLocalDataStore> provideAppLocalDataStoreProvider;

  private Provider<AppRemoteDataStore> providesAppRemoteDataStoreProvider;

  private Provider<AppRepository> provideAppRepositoryProvider;

  /**
   * Members injectors hold providers, not values, so nothing is created when they are assigned;
   * objects are first made when injectMembers runs.
   */
  private MembersInjector<SeagullApplication> seagullApplicationMembersInjector;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  /**
   * Needs the API, encrypted preferences, local store and Application, and is injected only into
   * the settings screen, the e-learning list and the games list.
   */
  private Provider<AppSyncDataStore> providesAppSyncDataStoreProvider;

  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;

  private MembersInjector<SeagullActivity> seagullActivityMembersInjector;

  private MembersInjector<OverviewFragment> overviewFragmentMembersInjector;

  private MembersInjector<RequirementsFragment> requirementsFragmentMembersInjector;

  private MembersInjector<NotificationsFragment> notificationsFragmentMembersInjector;

  private MembersInjector<ElearningListFragment> elearningListFragmentMembersInjector;

  private MembersInjector<ElearningActivity> elearningActivityMembersInjector;

  private MembersInjector<GameListFragment> gameListFragmentMembersInjector;

  private MembersInjector<CompanyNoticeDetailsActivity> companyNoticeDetailsActivityMembersInjector;

  private MembersInjector<ScheduleFragment> scheduleFragmentMembersInjector;

  private MembersInjector<SyncView> syncViewMembersInjector;

  private MembersInjector<ActivitiesFragment> activitiesFragmentMembersInjector;

  private MembersInjector<ProficiencyDetailsFragment> proficiencyDetailsFragmentMembersInjector;

  private MembersInjector<AssessActivity> assessActivityMembersInjector;

  private MembersInjector<SetReadyToBeAssessedJob> setReadyToBeAssessedJobMembersInjector;

  private MembersInjector<RegisterPushNotificationsJob> registerPushNotificationsJobMembersInjector;

  private MembersInjector<AssessProficiencyJob> assessProficiencyJobMembersInjector;

  private MembersInjector<ConfirmCompanyNoticeJob> confirmCompanyNoticeJobMembersInjector;

  private MembersInjector<SeagullJobService> seagullJobServiceMembersInjector;

  /**
   * Only Builder.build calls this, and only after checking both modules, so initialize can read
   * builder.appModule and builder.dataModule without null checks.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: each factory gets provider fields that must already be set, so
   * moving a line above one of its inputs would pass a null provider. Only the providers are
   * linked here; no module method runs until something calls get().
   */
  private void initialize(final Builder builder) {

    this.provideApplicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));

    // Starts the preferences chain from standard shared preferences to ApplicationPreferences,
    // then the key, then encrypted preferences. On the first get() of the encrypted preferences,
    // the key provider asks for ApplicationPreferences, which asks for SharedPreferences, which
    // asks for the Application. Each of the four is computed once and cached.
    this.provideStandardSharedPreferencesProvider =
        DoubleCheck.provider(
            AppModule_ProvideStandardSharedPreferencesFactory.create(
                builder.appModule, provideApplicationProvider));

    this.provideApplicationPreferencesProvider =
        DoubleCheck.provider(
            AppModule_ProvideApplicationPreferencesFactory.create(
                builder.appModule, provideStandardSharedPreferencesProvider));

    this.provideKeyProvider =
        DoubleCheck.provider(
            AppModule_ProvideKeyFactory.create(
                builder.appModule, provideApplicationPreferencesProvider));

    // Takes both the Application and the derived key, so the key provider must be assigned before
    // this line.
    this.provideEncryptedPrefsProvider =
        DoubleCheck.provider(
            AppModule_ProvideEncryptedPrefsFactory.create(
                builder.appModule, provideApplicationProvider, provideKeyProvider));

    // The job queue depends on the application preferences as well as the Application. The first
    // injection of any target that takes a JobManager therefore also creates the preferences chain
    // above.
    this.provideJobManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideJobManagerFactory.create(
                builder.appModule, provideApplicationProvider, provideApplicationPreferencesProvider));

    // Starts the network chain: cookie jar, then HTTP client, then Retrofit (with Gson), then the
    // SeagullApi. Because every step is cached, every caller that reaches the API shares one HTTP
    // client and one cookie jar.
    this.provideClearableCookieJarProvider =
        DoubleCheck.provider(
            DataModule_ProvideClearableCookieJarFactory.create(
                builder.dataModule, provideApplicationProvider));

    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            DataModule_ProvideOkHttpClientFactory.create(
                builder.dataModule, provideApplicationProvider, provideClearableCookieJarProvider));

    // Has no provider inputs and needs only the DataModule.
    this.provideGsonProvider = DoubleCheck.provider(DataModule_ProvideGsonFactory.create(builder.dataModule));

    this.provideRetrofitProvider =
        DoubleCheck.provider(
            DataModule_ProvideRetrofitFactory.create(
                builder.dataModule, provideOkHttpClientProvider, provideGsonProvider));

    // Cached like the rest, so the remote and sync data stores share one API object instead of
    // each creating its own through Retrofit.
    this.providesSeagullApiProvider =
        DoubleCheck.provider(
            DataModule_ProvidesSeagullApiFactory.create(builder.dataModule, provideRetrofitProvider));

    // Has no provider inputs. The local, remote and sync data stores and the settings, e-learning
    // list and games list screens all use this single instance.
    this.provideThreadConfigurationProvider =
        DoubleCheck.provider(AppModule_ProvideThreadConfigurationFactory.create(builder.appModule));

    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));

    // Database chain: Context to SQLiteOpenHelper to StorIOSQLite to the local data store. Each
    // link is cached, so all readers and writers go through one helper and one StorIOSQLite.
    this.provideSQLiteOpenHelperProvider =
        DoubleCheck.provider(
            DataModule_ProvideSQLiteOpenHelperFactory.create(builder.dataModule, provideContextProvider));

    this.provideStorIOSQLiteProvider =
        DoubleCheck.provider(
            DataModule_ProvideStorIOSQLiteFactory.create(
                builder.dataModule, provideSQLiteOpenHelperProvider));

    // Combines the database access object with the thread configuration. The repository, the
    // remote and sync data stores and the four jobs all receive this same instance.
    this.provideAppLocalDataStoreProvider =
        DoubleCheck.provider(
            DataModule_ProvideAppLocalDataStoreFactory.create(
                builder.dataModule, provideStorIOSQLiteProvider, provideThreadConfigurationProvider));

    // Takes five inputs: API, thread configuration, encrypted preferences, local store and
    // Application. So its first get() can also start the network, preferences and database chains
    // if they have not run yet.
    this.providesAppRemoteDataStoreProvider =
        DoubleCheck.provider(
            DataModule_ProvidesAppRemoteDataStoreFactory.create(
                builder.dataModule,
                providesSeagullApiProvider,
                provideThreadConfigurationProvider,
                provideEncryptedPrefsProvider,
                provideAppLocalDataStoreProvider,
                provideApplicationProvider));

    // The repository is built from the cached remote and local stores, so a job that takes the
    // local store directly sees the same instance the repository uses.
    this.provideAppRepositoryProvider =
        DoubleCheck.provider(
            DataModule_ProvideAppRepositoryFactory.create(
                builder.dataModule,
                providesAppRemoteDataStoreProvider,
                provideAppLocalDataStoreProvider));

    // Injects the application object with both kinds of preferences, the job manager and the
    // repository.
    this.seagullApplicationMembersInjector =
        SeagullApplication_MembersInjector.create(
            provideApplicationPreferencesProvider,
            provideEncryptedPrefsProvider,
            provideJobManagerProvider,
            provideAppRepositoryProvider);

    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(
            provideAppRepositoryProvider,
            provideEncryptedPrefsProvider,
            provideApplicationPreferencesProvider,
            provideJobManagerProvider);

    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(provideEncryptedPrefsProvider);

    // Assigned after the login and splash injectors; it only has to come before the settings,
    // e-learning list and games list injectors that read it, and all four of its inputs are set
    // above.
    this.providesAppSyncDataStoreProvider =
        DoubleCheck.provider(
            DataModule_ProvidesAppSyncDataStoreFactory.create(
                builder.dataModule,
                providesSeagullApiProvider,
                provideEncryptedPrefsProvider,
                provideAppLocalDataStoreProvider,
                provideApplicationProvider));

    // The settings screen gets the widest set of inputs: both preference stores, the repository,
    // the sync store, the thread configuration and the job manager.
    this.settingsActivityMembersInjector =
        SettingsActivity_MembersInjector.create(
            provideEncryptedPrefsProvider,
            provideApplicationPreferencesProvider,
            provideAppRepositoryProvider,
            providesAppSyncDataStoreProvider,
            provideThreadConfigurationProvider,
            provideJobManagerProvider);

    this.seagullActivityMembersInjector =
        SeagullActivity_MembersInjector.create(
            provideApplicationPreferencesProvider,
            provideAppRepositoryProvider,
            provideJobManagerProvider,
            provideEncryptedPrefsProvider);

    // The overview, requirements, notifications, schedule and activities fragments all take the
    // same pair: application preferences and the repository.
    this.overviewFragmentMembersInjector =
        OverviewFragment_MembersInjector.create(
            provideApplicationPreferencesProvider, provideAppRepositoryProvider);

    this.requirementsFragmentMembersInjector =
        RequirementsFragment_MembersInjector.create(
            provideApplicationPreferencesProvider, provideAppRepositoryProvider);

    this.notificationsFragmentMembersInjector =
        NotificationsFragment_MembersInjector.create(
            provideApplicationPreferencesProvider, provideAppRepositoryProvider);

    // Along with preferences and the repository, gets the sync store, the thread configuration and
    // encrypted preferences; the games list injector below takes the same five.
    this.elearningListFragmentMembersInjector =
        ElearningListFragment_MembersInjector.create(
            provideApplicationPreferencesProvider,
            provideAppRepositoryProvider,
            providesAppSyncDataStoreProvider,
            provideThreadConfigurationProvider,
            provideEncryptedPrefsProvider);

    this.elearningActivityMembersInjector =
        ElearningActivity_MembersInjector.create(
            provideAppRepositoryProvider,
            provideApplicationPreferencesProvider,
            provideEncryptedPrefsProvider);

    this.gameListFragmentMembersInjector =
        GameListFragment_MembersInjector.create(
            provideApplicationPreferencesProvider,
            provideAppRepositoryProvider,
            providesAppSyncDataStoreProvider,
            provideThreadConfigurationProvider,
            provideEncryptedPrefsProvider);

    this.companyNoticeDetailsActivityMembersInjector =
        CompanyNoticeDetailsActivity_MembersInjector.create(
            provideAppRepositoryProvider,
            provideJobManagerProvider,
            provideApplicationPreferencesProvider);

    this.scheduleFragmentMembersInjector =
        ScheduleFragment_MembersInjector.create(
            provideApplicationPreferencesProvider, provideAppRepositoryProvider);

    // A view rather than a screen: it receives only application preferences and the job manager.
    this.syncViewMembersInjector =
        SyncView_MembersInjector.create(
            provideApplicationPreferencesProvider, provideJobManagerProvider);

    this.activitiesFragmentMembersInjector =
        ActivitiesFragment_MembersInjector.create(
            provideApplicationPreferencesProvider, provideAppRepositoryProvider);

    this.proficiencyDetailsFragmentMembersInjector =
        ProficiencyDetailsFragment_MembersInjector.create(
            provideApplicationPreferencesProvider,
            provideAppRepositoryProvider,
            provideJobManagerProvider,
            provideEncryptedPrefsProvider);

    this.assessActivityMembersInjector =
        AssessActivity_MembersInjector.create(provideJobManagerProvider, provideAppRepositoryProvider);

    // Like the company-notice job, this job gets the local and remote stores directly rather than
    // the repository.
    this.setReadyToBeAssessedJobMembersInjector =
        SetReadyToBeAssessedJob_MembersInjector.create(
            provideAppLocalDataStoreProvider, providesAppRemoteDataStoreProvider);

    this.registerPushNotificationsJobMembersInjector =
        RegisterPushNotificationsJob_MembersInjector.create(
            providesAppRemoteDataStoreProvider, provideApplicationPreferencesProvider);

    // Unlike the other jobs, this one gets the repository together with the local store, not the
    // remote store.
    this.assessProficiencyJobMembersInjector =
        AssessProficiencyJob_MembersInjector.create(
            provideAppLocalDataStoreProvider, provideAppRepositoryProvider);

    this.confirmCompanyNoticeJobMembersInjector =
        ConfirmCompanyNoticeJob_MembersInjector.create(
            provideAppLocalDataStoreProvider, providesAppRemoteDataStoreProvider);

    // The job service receives only the job manager, the same cached instance the screens and the
    // application use.
    this.seagullJobServiceMembersInjector =
        SeagullJobService_MembersInjector.create(provideJobManagerProvider);
  }

  /**
   * Returns the one cached Application from the module. The first call creates it; later calls
   * return that same object.
   */
  @Override
  public Application getApplication() {
    return provideApplicationProvider.get();
  }

  @Override
  public void inject(SeagullApplication app) {
    // Delegates to the application's injector. Because every provider it uses is cached, the
    // fields set here point to the same objects later handed to screens and jobs.
    seagullApplicationMembersInjector.injectMembers(app);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    // Fills the login screen with the repository, both preference stores and the job manager.
    // Calling it again on a new instance hands over the same shared objects.
    loginActivityMembersInjector.injectMembers(loginActivity);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    // The splash screen receives only the encrypted preferences, so injecting it creates just the
    // preferences chain and the Application.
    splashActivityMembersInjector.injectMembers(splashActivity);
  }

  @Override
  public void inject(SettingsActivity settingsActivity) {
    // Injecting the settings screen may be the first use of the sync data store, which then
    // creates the API and database chains if they are not built yet.
    settingsActivityMembersInjector.injectMembers(settingsActivity);
  }

  @Override
  public void inject(SeagullActivity target) {
    seagullActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(OverviewFragment target) {
    overviewFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(RequirementsFragment fragment) {
    requirementsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(NotificationsFragment fragment) {
    notificationsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ElearningListFragment fragment) {
    elearningListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ElearningActivity activity) {
    elearningActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(GameListFragment fragment) {
    gameListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CompanyNoticeDetailsActivity companyNoticeDetailsActivity) {
    companyNoticeDetailsActivityMembersInjector.injectMembers(companyNoticeDetailsActivity);
  }

  @Override
  public void inject(ScheduleFragment fragment) {
    scheduleFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SyncView view) {
    syncViewMembersInjector.injectMembers(view);
  }

  @Override
  public void inject(ActivitiesFragment fragment) {
    activitiesFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ProficiencyDetailsFragment fragment) {
    proficiencyDetailsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(AssessActivity assessActivity) {
    assessActivityMembersInjector.injectMembers(assessActivity);
  }

  @Override
  public void inject(SetReadyToBeAssessedJob job) {
    // Each job type has its own injector. The stores a job receives are the component-wide
    // instances, not fresh ones per job.
    setReadyToBeAssessedJobMembersInjector.injectMembers(job);
  }

  @Override
  public void inject(RegisterPushNotificationsJob job) {
    registerPushNotificationsJobMembersInjector.injectMembers(job);
  }

  @Override
  public void inject(AssessProficiencyJob job) {
    assessProficiencyJobMembersInjector.injectMembers(job);
  }

  @Override
  public void inject(ConfirmCompanyNoticeJob job) {
    confirmCompanyNoticeJobMembersInjector.injectMembers(job);
  }

  @Override
  public void inject(SeagullJobService service) {
    // Delegates to the job service's injector, which supplies the shared job manager.
    seagullJobServiceMembersInjector.injectMembers(service);
  }

  /**
   * Collects the two required modules. builder() is the only way to get one, because its
   * constructor is private.
   */
  public static final class Builder {
    private AppModule appModule;

    private DataModule dataModule;

    private Builder() {}

    /**
     * Throws IllegalStateException naming the missing module if either setter was never called.
     * Module references are read once, in initialize, so changing the builder after build() has no
     * effect on the returned component.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (dataModule == null) {
        throw new IllegalStateException(DataModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Rejects null at once through Preconditions.checkNotNull, so build() never sees a null that
      // was passed in explicitly. It returns this so setters can be chained.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder dataModule(DataModule dataModule) {
      // Same null check as the AppModule setter. Calling either setter twice keeps only the last
      // module passed.
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }
  }
}
