/*
 * Reads and writes the app's cached data in the local SQLite database through StorIO, serving as
 * the local AppDataStore. Each getter runs a StorIO query, passes every emitted result to
 * Envelope.wrap and composes in the schedulers from ThreadConfiguration; the detail getters for
 * every activity kind share one private query keyed by activity id. The save and delete methods
 * run blocking on the calling thread, and most replace rows by deleting first and then putting the
 * new objects. Rows are linked by id: activities are stored under a schedule id and details under
 * an activity id, so later reads must use the same ids.
 */
package com.pellerio.crew.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.operations.delete.DeleteResult;
import com.pushtorefresh.storio.sqlite.operations.put.PutResult;
import com.pushtorefresh.storio.sqlite.operations.put.PutResults;
import com.pushtorefresh.storio.sqlite.queries.RawQuery;
import com.pellerio.crew.data.AppDataStore;
import com.pellerio.crew.data.local.tables.ActivityTable;
import com.pellerio.crew.data.local.tables.DetailsTable;
import com.pellerio.crew.data.local.tables.DownloadedcontentTable;
import com.pellerio.crew.data.local.tables.ElearningTable;
import com.pellerio.crew.data.local.tables.NotificationsTable;
import com.pellerio.crew.data.local.tables.ProficiencyTable;
import com.pellerio.crew.data.local.tables.ScheduleTable;
import com.pellerio.crew.data.model.Activity;
import com.pellerio.crew.data.model.DailyStatus;
import com.pellerio.crew.data.model.Details;
import com.pellerio.crew.data.model.DownloadedContent;
import com.pellerio.crew.data.model.ElearningList;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.model.Notification;
import com.pellerio.crew.data.model.Overview;
import com.pellerio.crew.data.model.Proficiency;
import com.pellerio.crew.data.model.Schedule;
import com.pellerio.crew.utils.ThreadConfiguration;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

public class AppLocalDataStore implements AppDataStore {

    /**
     * Shared database handle behind every query and write in this class; each write runs blocking
     * on whatever thread calls it.
     */
    private StorIOSQLite storIOSQLite;
    /**
     * Supplies the transformer that every getter composes in last; no chain here sets a scheduler
     * itself.
     */
    private ThreadConfiguration threadConfiguration;

    @Inject
    public AppLocalDataStore(StorIOSQLite storIOSQLite, ThreadConfiguration threadConfiguration) {
        this.storIOSQLite = storIOSQLite;
        this.threadConfiguration = threadConfiguration;
    }

    @Override
    public Observable<Envelope<List<Proficiency>>> getProficienciesList() {

        // StorIO's get observable emits the current rows and emits again after changes to the
        // queried table, so subscribers also see later saves.
        return storIOSQLite.get()
                .listOfObjects(Proficiency.class)
                .withQuery(ProficiencyTable.QUERY_ALL)
                .prepare()
                .asRxObservable()
                .flatMap(new Func1<List<Proficiency>, Observable<Envelope<List<Proficiency>>>>() {
                    @Override
                    public Observable<Envelope<List<Proficiency>>> call(List<Proficiency> proficiencies) {
                        return Observable.just(Envelope.wrap(proficiencies));
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    @Override
    public Observable<Envelope<List<Notification>>> getNotificationList() {

        // Same read-and-wrap chain as proficiencies; the rows may include the maintenance entry
        // that saveNotifications adds.
        return storIOSQLite.get()
                .listOfObjects(Notification.class)
                .withQuery(NotificationsTable.QUERY_ALL)
                .prepare()
                .asRxObservable()
                .flatMap(new Func1<List<Notification>, Observable<Envelope<List<Notification>>>>() {
                    @Override
                    public Observable<Envelope<List<Notification>>> call(List<Notification> notifications) {
                        return Observable.just(Envelope.wrap(notifications));
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    @Override
    public Observable<Envelope<List<ElearningList>>> getElearningList() {

        Log.e("Observable calls", "During call");

        return storIOSQLite.get()
                .listOfObjects(ElearningList.class)
                .withQuery(ElearningTable.QUERY_ALL)
                .prepare()
                .asRxObservable()
                .flatMap(new Func1<List<ElearningList>, Observable<Envelope<List<ElearningList>>>>() {
                    @Override
                    public Observable<Envelope<List<ElearningList>>> call(List<ElearningList> elearnings) {
                        return Observable.just(Envelope.wrap(elearnings));
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    @Override
    public Observable<String> getCompanyNoticeContent(String noticeId) {
        // No notice content is held locally, so subscribers receive one empty string and then
        // completion.
        return Observable.just("");
    }

    @Override
    public Observable<Envelope<DailyStatus>> getDailyStatus() {
        return null;
    }

    @Override
    public Observable<Envelope<Overview>> getOverview() {
        return null;
    }

    @Override
    public Observable<Envelope<List<Schedule>>> getSchedule(Integer maxSchedulesCount) {
        // The maxSchedulesCount argument is not applied here; every stored schedule is emitted.
        return storIOSQLite.get()
                .listOfObjects(Schedule.class)
                .withQuery(ScheduleTable.QUERY_ALL)
                .prepare()
                .asRxObservable()
                .flatMap(new Func1<List<Schedule>, Observable<Envelope<List<Schedule>>>>() {
                    @Override
                    public Observable<Envelope<List<Schedule>>> call(List<Schedule> schedules) {
                        return Observable.just(Envelope.wrap(schedules));
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Read-modify-write: loads the schedule blocking, sets the flag and puts it back. A missing id
     * only logs a warning and leaves the table unchanged. The put targets an existing row, so
     * wasUpdated is the success check.
     */
    public void setScheduleAsReadyToBeAssessed(String scheduleId, boolean readyToBeAssessed) {
        Schedule schedule = storIOSQLite.get()
                .object(Schedule.class)
                .withQuery(ScheduleTable.getQueryById(scheduleId))
                .prepare()
                .executeAsBlocking();
        if (schedule == null) {
            Timber.w("Error updating schedule with id: %s", scheduleId);
            return;
        }
        schedule.setReadyToBeAssessed(readyToBeAssessed);
        PutResult putResult = storIOSQLite.put()
                .object(schedule)
                .prepare()
                .executeAsBlocking();
        if (putResult.wasUpdated()) {
            Timber.d("Schedule updated.");
        }
    }

    @Override
    public Observable<Envelope<List<Activity>>> getProficiencyActivityList(String scheduleId) {
        // Filters by the schedule id that saveActivities stamps on each activity, so both methods
        // must receive the same id.
        return storIOSQLite.get()
                .listOfObjects(Activity.class)
                .withQuery(ActivityTable.getQueryById(scheduleId))
                .prepare()
                .asRxObservable()
                .flatMap(new Func1<List<Activity>, Observable<Envelope<List<Activity>>>>() {
                    @Override
                    public Observable<Envelope<List<Activity>>> call(List<Activity> activities) {
                        return Observable.just(Envelope.wrap(activities));
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    @Override
    public Observable<Envelope<Details>> getCompanyNoticeDetails(String activityId) {
        // All detail getters below delegate to getDetails, because details are stored per activity
        // id whatever their kind.
        return getDetails(activityId);
    }

    @Override
    public Observable<Envelope<Details>> getOnboardAssessmentDetails(String activityId) {
        return getDetails(activityId);
    }

    @Override
    public Observable<Envelope<Details>> getSelfAssessmentDetails(String activityId) {
        return getDetails(activityId);
    }

    @Override
    public Observable<Envelope<Details>> getCESDetails(String activityId) {
        return getDetails(activityId);
    }

    @Override
    public Observable<Envelope<Details>> getCSTDetails(String activityId) {
        return getDetails(activityId);
    }

    @Override
    public Observable<Envelope<Details>> getCourseDetails(String activityId) {
        return getDetails(activityId);
    }

    @Override
    public Observable<Envelope<Details>> getCertificateDetails(String activityId) {
        return getDetails(activityId);
    }

    @Override
    public Observable<Envelope<Details>> getPProDetails(String activityId) {
        return getDetails(activityId);
    }

    @Override
    public Observable<Envelope<Details>> getServiceRecordDetails(String activityId) {
        return getDetails(activityId);
    }

    @Override
    public Observable<Envelope<Details>> getElearningDetails(String activityId) {
        return getDetails(activityId);
    }

    @Override
    public Observable<Envelope<Details>> getITRDetails(String activityId) {
        return getDetails(activityId);
    }

    @Override
    public Observable<Envelope<Details>> getEducationDetails(String activityId) {
        return getDetails(activityId);
    }

    /**
     * Emits the one Details row for activityId. StorIO's object query yields null when no row
     * matches, and that null is still passed to Envelope.wrap.
     */
    private Observable<Envelope<Details>> getDetails(String activityId) {
        return storIOSQLite.get()
                .object(Details.class)
                .withQuery(DetailsTable.getQueryById(activityId))
                .prepare()
                .asRxObservable()
                .flatMap(new Func1<Details, Observable<Envelope<Details>>>() {
                    @Override
                    public Observable<Envelope<Details>> call(Details details) {
                        return Observable.just(Envelope.wrap(details));
                    }
                })
                .compose(threadConfiguration.applySchedulers());
    }

    /**
     * Replaces the whole proficiency table. The delete-all comes first so that rows missing from
     * the new list do not linger, and then every object is inserted.
     */
    public void saveProficiencies(List<Proficiency> proficiencies) {
        storIOSQLite.delete()
                .byQuery(ProficiencyTable.QUERY_DELETE_ALL)
                .prepare()
                .executeAsBlocking();
        PutResults<Proficiency> putResults = storIOSQLite.put()
                .objects(proficiencies)
                .prepare()
                .executeAsBlocking();
        // Only a log depends on this check: it fires when every object was an insert, so updates
        // or a size mismatch just skip the message.
        if (putResults.numberOfInserts() == proficiencies.size()) {
            Timber.d("Proficiencies saved.");
        }
    }

    public void saveElearningURL() {
        Log.e("URLsaved:", "Elearning url has been saved.");
    }

    public void saveElearningURL(String url) {

    }

    /**
     * Replaces all notifications and may append a maintenance entry whose state comes from default
     * SharedPreferences. The entry is added to the caller's list in place, so that list must
     * accept add.
     */
    public void saveNotifications(List<Notification> notifications, Context c) {
        storIOSQLite.delete()
                .byQuery(NotificationsTable.QUERY_DELETE_ALL)
                .prepare()
                .executeAsBlocking();

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        Long now=System.currentTimeMillis();

        // A missing start time defaults to 0, so planned maintenance with no stored time counts as
        // already due.
        Long dateToShow=sp.getLong("maintentanceStartShow", 0);
        // Only the exact string "true" marks maintenance as planned; a missing key gives "" and
        // therefore false.
        Boolean isPlanned=sp.getString("maintentancePlanned","").equals("true") ? true : false;

        // Example: with planned "true", start 1000 and now 5000, the entry is added; with a start
        // later than now it is skipped.
        if (isPlanned && dateToShow < now)
        {
            Notification m=new Notification();

            // The fixed id, together with the delete-all above, keeps at most one maintenance row
            // in the table after each save.
            m.setNotificationId("maintenance");
            m.setType("Maintenance");
            m.setSubject("Maintenance scheduled");
            m.setMessage("No maintenance message");
            m.setDateAdded("5 days ago");
            m.setElementId("none");

            m.setIsRead(false);
            m.setIsConfirmed(false);
            m.setConfirmedDate("");

            notifications.add(m);
        }



        PutResults<Notification> putResults = storIOSQLite.put()
                .objects(notifications)
                .prepare()
                .executeAsBlocking();
        if (putResults.numberOfInserts() == notifications.size()) {
            Timber.d("Notifications saved.");
        }
    }

    /**
     * Clears elearnings through raw SQL and then runs the create-table statement before inserting,
     * so the put always has a table to write to. The order of these two steps matters.
     */
    public void saveElearnings(List<ElearningList> elearnings) {

        storIOSQLite.executeSQL()
                .withQuery(ElearningTable.QUERY_DELETE_ALL)
                .prepare()
                .executeAsBlocking();
        storIOSQLite.executeSQL()
                .withQuery(RawQuery.builder().query(ElearningTable.getCreateTableQuery()).build())
                .prepare()
                .executeAsBlocking();

        PutResults<ElearningList> putResults = storIOSQLite.put()
                .objects(elearnings)
                .prepare()
                .executeAsBlocking();
        if (putResults.numberOfInserts() == elearnings.size()) {
            Timber.d("Elearning saved.");
        }
    }

    /**
     * Nothing is deleted first. New rows are added to the existing ones in the table that
     * SQLiteDBOpenHelper made.
     */
    public void saveDownloadedContent(List<DownloadedContent> downloadedContent) {

        PutResults<DownloadedContent> putResults = storIOSQLite.put()
                .objects(downloadedContent)
                .prepare()
                .executeAsBlocking();
        // The log message is the only consequence; a partial insert count is not reported.
        if (putResults.numberOfInserts() == downloadedContent.size()) {
            Timber.d("Elearning saved.");
        }
    }

    /**
     * Removes the schedule with this id. The log fires only when exactly one row was deleted, so
     * zero or several deletions pass silently.
     */
    public void deleteSchedule(String id) {
        DeleteResult deleteResult = storIOSQLite.delete()
                .byQuery(ScheduleTable.getDeleteQueryById(id))
                .prepare()
                .executeAsBlocking();
        if (deleteResult.numberOfRowsDeleted() == 1) {
            Timber.d("Schedule with id: %s deleted from schedules.", id);
        }
    }

    /**
     * Deletes the notice, then deletes the linked schedule through deleteSchedule; a null
     * idSchedule leaves schedules untouched.
     */
    public void deleteNotice(String id, String idSchedule) {
        DeleteResult deleteResult = storIOSQLite.delete()
                .byQuery(NotificationsTable.getDeleteQueryById(id))
                .prepare()
                .executeAsBlocking();
        if (deleteResult.numberOfRowsDeleted() == 1) {
            Timber.d("Notice with id: %s deleted.", id);
        }

        if (idSchedule == null) {
            return;
        }

        deleteSchedule(idSchedule);

    }

    /**
     * Full replace of the schedule table: delete-all, then insert the given list. An empty list
     * therefore leaves the table empty.
     */
    public void saveSchedule(List<Schedule> schedule) {
        storIOSQLite.delete()
                .byQuery(ScheduleTable.QUERY_DELETE_ALL)
                .prepare()
                .executeAsBlocking();
        PutResults<Schedule> putResults = storIOSQLite.put()
                .objects(schedule)
                .prepare()
                .executeAsBlocking();
        if (putResults.numberOfInserts() == schedule.size()) {
            Timber.d("Schedules saved.");
        }
    }

    /**
     * Replaces only this schedule's activities; rows that belong to other schedules stay.
     */
    public void saveActivities(String scheduleId, List<Activity> activities) {
        storIOSQLite.delete()
                .byQuery(ActivityTable.getDeleteQueryById(scheduleId))
                .prepare()
                .executeAsBlocking();
        // Stamping must happen before the put, or the rows would not be found by
        // getProficiencyActivityList(scheduleId).
        for (Activity activity : activities) {
            activity.setScheduleId(scheduleId);
        }
        PutResults<Activity> putResults = storIOSQLite.put()
                .objects(activities)
                .prepare()
                .executeAsBlocking();
        if (putResults.numberOfInserts() == activities.size()) {
            Timber.d("Activities saved.");
        }
    }

    /**
     * Keeps one Details row per activity: delete by id, set that id on the object, then insert.
     */
    public void saveDetails(String activityId, Details details) {
        storIOSQLite.delete()
                .byQuery(DetailsTable.getDeleteQueryById(activityId))
                .prepare()
                .executeAsBlocking();

        details.setActivityId(activityId);

        PutResult putResult = storIOSQLite.put()
                .object(details)
                .prepare()
                .executeAsBlocking();

        if (putResult.wasInserted()) {
            Timber.d("Details saved.");
        }
    }

    /**
     * Empties the cached tables listed here. Downloadedcontent is not cleared, so download records
     * survive this call.
     */
    public void clearDatabase() {
        storIOSQLite.delete()
                .byQuery(ScheduleTable.QUERY_DELETE_ALL)
                .prepare()
                .executeAsBlocking();
        storIOSQLite.delete()
                .byQuery(ProficiencyTable.QUERY_DELETE_ALL)
                .prepare()
                .executeAsBlocking();
        storIOSQLite.delete()
                .byQuery(DetailsTable.QUERY_DELETE_ALL)
                .prepare()
                .executeAsBlocking();
        // Elearnings use executeSQL because their delete-all is a raw query that drops the table,
        // so the table is made again right after it, as saveElearnings does.
        storIOSQLite.executeSQL()
                .withQuery(ElearningTable.QUERY_DELETE_ALL)
                .prepare()
                .executeAsBlocking();
        storIOSQLite.executeSQL()
                .withQuery(RawQuery.builder().query(ElearningTable.getCreateTableQuery()).build())
                .prepare()
                .executeAsBlocking();
        storIOSQLite.delete()
                .byQuery(NotificationsTable.QUERY_DELETE_ALL)
                .prepare()
                .executeAsBlocking();
        storIOSQLite.delete()
                .byQuery(ActivityTable.QUERY_DELETE_ALL)
                .prepare()
                .executeAsBlocking();

    }

    public void saveCheckVersionSupport(Boolean isSupported) {

    }

    /**
     * Same read-modify-write as setScheduleAsReadyToBeAssessed, applied to the Details row for id;
     * a missing row only logs a warning.
     */
    public void setDetailsAsReadyToBeAssessed(String id, boolean readyToBeAssessed) {
        Details details = storIOSQLite.get()
                .object(Details.class)
                .withQuery(DetailsTable.getQueryById(id))
                .prepare()
                .executeAsBlocking();
        if (details == null) {
            Timber.w("Error updating details with id: %s", id);
            return;
        }
        details.setReadyToBeAssessed(readyToBeAssessed);
        PutResult putResult = storIOSQLite.put()
                .object(details)
                .prepare()
                .executeAsBlocking();
        if (putResult.wasUpdated()) {
            Timber.d("Schedule updated.");
        }
    }
}
