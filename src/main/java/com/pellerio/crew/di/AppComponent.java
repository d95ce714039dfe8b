/*
 * Dagger component for the whole app, built from AppModule and DataModule. Each inject method
 * fills the @Inject members of the given service, job, activity, fragment or view from the
 * app-wide singleton graph. getApplication exposes the bound Application. Objects that the
 * framework creates must call their inject method before using any injected field. The four job
 * types are handled by the JobManager injector in AppModule.
 */
package com.pellerio.crew.di;

import android.app.Application;

import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.di.DataModule;
import com.pellerio.crew.sync.SeagullJobService;
import com.pellerio.crew.sync.jobs.AssessProficiencyJob;
import com.pellerio.crew.sync.jobs.ConfirmCompanyNoticeJob;
import com.pellerio.crew.sync.jobs.RegisterPushNotificationsJob;
import com.pellerio.crew.sync.jobs.SetReadyToBeAssessedJob;
import com.pellerio.crew.ui.Notifications.list.NotificationsFragment;
import com.pellerio.crew.ui.common.widget.SyncView;
import com.pellerio.crew.ui.elearning.ElearningActivity;
import com.pellerio.crew.ui.elearning.list.ElearningListFragment;
import com.pellerio.crew.ui.games.GameListFragment;
import com.pellerio.crew.ui.login.LoginActivity;
import com.pellerio.crew.ui.notice.details.CompanyNoticeDetailsActivity;
import com.pellerio.crew.ui.overview.OverviewFragment;
import com.pellerio.crew.ui.overview.SeagullActivity;
import com.pellerio.crew.ui.requirements.RequirementsFragment;
import com.pellerio.crew.ui.schedule.ScheduleFragment;
import com.pellerio.crew.ui.schedule.activities.ActivitiesFragment;
import com.pellerio.crew.ui.schedule.assess.AssessActivity;
import com.pellerio.crew.ui.schedule.details.ProficiencyDetailsFragment;
import com.pellerio.crew.ui.settings.SettingsActivity;
import com.pellerio.crew.ui.splash.SplashActivity;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Component which represents the entire scope of the application.
 */
@Singleton
@Component(modules = {AppModule.class, DataModule.class})
public interface AppComponent {

    // Singleton-scoped bindings handed out here are the same instances that every other inject
    // call on this component instance receives.
    void inject(SeagullApplication application);

    // The job service is injected from the same component, so it receives the same singleton
    // instances as the rest of the app.
    void inject(SeagullJobService seagullJobService);

    // This overload and the next three job overloads are called from the injector in
    // AppModule.provideJobManager, which picks one by instanceof when the job queue hands it a
    // job.
    void inject(AssessProficiencyJob assessProficiencyJob);

    void inject(ConfirmCompanyNoticeJob confirmCompanyNoticeJob);

    void inject(RegisterPushNotificationsJob registerPushNotificationsJob);

    void inject(SetReadyToBeAssessedJob setReadyToBeAssessedJob);

    void inject(NotificationsFragment notificationsFragment);

    // A view is not created by Dagger, so it must call this itself to get its dependencies.
    void inject(SyncView syncView);

    void inject(ElearningListFragment elearningsFragment);

    void inject(ElearningActivity elearningActivity);

    void inject(GameListFragment gamesFragment);

    void inject(LoginActivity loginActivity);

    void inject(CompanyNoticeDetailsActivity companyNoticeDetailsActivity);

    void inject(OverviewFragment overviewFragment);

    void inject(SeagullActivity seagullActivity);

    void inject(RequirementsFragment requirementsFragment);

    void inject(ScheduleFragment scheduleFragment);

    void inject(ActivitiesFragment activitiesFragment);

    void inject(AssessActivity assessActivity);

    void inject(ProficiencyDetailsFragment proficiencyDetailsFragment);

    void inject(SettingsActivity settingsActivity);

    void inject(SplashActivity splashActivity);

    // Provision method that returns the Application bound by AppModule.provideApplication.
    Application getApplication();

}
