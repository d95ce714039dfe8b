/*
 * Tests the repository as the app wires it, against the in-process web API server. It covers login
 * data, schedules that are cached and then read back with the server stopped, re-login after
 * logout, errors that reach onError, JSON defaults, failed authentication and the local store
 * after clearData. DataTestSupport.first turns a stream into its single value, and error here
 * gives its terminating error.
 */
package com.pellerio.crew.data;

import com.google.gson.Gson;
import com.pellerio.crew.R;
import com.pellerio.crew.data.model.ApiErrorCode;
import com.pellerio.crew.data.model.AssessProficiency;
import com.pellerio.crew.data.model.ElearningList;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.model.Overview;
import com.pellerio.crew.data.model.Schedule;
import com.pellerio.crew.data.model.UserCredentials;
import com.pellerio.crew.data.remote.exceptions.ApiErrorException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.observers.TestSubscriber;

import static com.pellerio.crew.AppTestSupport.app;
import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static com.pellerio.crew.DataTestSupport.first;
import static com.pellerio.crew.DataTestSupport.logIn;
import static com.pellerio.crew.DataTestSupport.repository;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The repository as SeagullApplication builds it (Gson, Retrofit, OkHttp and its cookie jar, StorIO). */
@RunWith(RobolectricTestRunner.class)
public class AppRepositoryTest {

    /**
     * This keeps the server's order, so comparing two id lists also checks that the offline read
     * returns the schedules in the same order.
     */
    private static List<String> ids(Envelope<List<Schedule>> envelope) {
        List<String> ids = new ArrayList<>();
        for (Schedule schedule : envelope.getData().getContent()) {
            ids.add(schedule.getScheduleId());
        }
        return ids;
    }

    /** The error the stream ends with, once it has ended. */
    private static Throwable error(Observable<?> observable) {
        // The subscriber waits for either an end or an error, then requires an error with no
        // values. A stream that completes or emits therefore fails here, not later in the caller's
        // cast.
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        waitUntil(() -> !subscriber.getOnErrorEvents().isEmpty() || subscriber.getCompletions() > 0);
        subscriber.assertNoValues();
        subscriber.assertNotCompleted();
        return subscriber.getOnErrorEvents().get(0);
    }

    @Test
    public void afterLoginTheOverviewCarriesTheUsersNameAndRequirementPercent() {
        logIn("anna", "anna-pass");

        Overview overview = first(repository().getOverview()).getData().getContent();
        assertEquals("Anna", overview.getFirstname());
        assertEquals("Larsen", overview.getLastname());
        // 18 of anna's 25 requirements are completed
        assertEquals(72, overview.getCompletedReqPercent());
    }

    @Test
    public void aScheduleReadIsStoredAndComesBackFromSqliteWithTheServerStopped() {
        logIn("anna", "anna-pass");
        List<String> online = ids(first(repository().getSchedule(null)));
        assertEquals(5, online.size());

        // With the server stopped, only the SQLite copy saved by the first read can answer. Equal
        // ids show that the copy was both written and read.
        server().stop();
        Envelope<List<Schedule>> offline = first(repository().getSchedule(null));
        assertTrue(offline.isSuccess());
        assertEquals(online, ids(offline));
    }

    @Test
    public void aCallAfterTheSessionEndedLogsInAgainByItself() {
        logIn("anna", "anna-pass");
        // Logout ends the server session but keeps the credentials stored by logIn. The next call
        // reads those credentials to log in again before answering.
        assertTrue(first(repository().logout()).isSuccess());

        Envelope<List<Schedule>> schedules = first(repository().getSchedule(null));
        assertTrue(schedules.isSuccess());
        assertEquals(5, schedules.getData().getContent().size());
    }

    @Test
    public void aFailureAfterTheReLoginAndANetworkFailureReachOnErrorWhereNoLocalCopyServes() {
        logIn("anna", "anna-pass");
        assertTrue(first(repository().logout()).isSuccess());
        // The re-login succeeds, but the server refuses the unknown id A-0000. That refusal
        // arrives as an ApiErrorException carrying the server's code, not as an envelope value.
        Throwable refused = error(repository().setOboAsReadyToBeAssessed("A-0000", true));
        assertEquals(ApiErrorCode.ERR_REQUESTDOESNOTEXIST, ((ApiErrorException) refused).getData().getCode());

        // Both calls now fail at the network. Neither has a local copy to fall back on, so the
        // IOException itself reaches onError.
        server().stop();
        assertTrue(error(repository().getOverview()) instanceof IOException);
        assertTrue(error(repository().setAssessProficiency(new AssessProficiency("S-1001", true, ""))) instanceof IOException);
    }

    @Test
    public void aReplyWithoutResponseDataOrDeadlineReadsAsNullAndToday() {
        // A reply without its data field parses to null data, and a schedule without a deadline
        // still yields a date.
        assertNull(new Gson().fromJson("{\"Status\":\"FAILURE\"}", Envelope.class).getData());
        assertNotNull(new Schedule().getDeadlineDate());
    }

    @Test
    public void aWrongPasswordGivesAuthenticationFailedAndItsMessage() {
        // A wrong password arrives as a non-success envelope value rather than an error, so first
        // can return it.
        Envelope envelope = first(repository().login(new UserCredentials("seagulldemo", "anna", "wrong")));

        assertFalse(envelope.isSuccess());
        assertEquals(ApiErrorCode.ERR_AUTHENTICATIONFAILED, envelope.getData().getCode());
        // The error code maps to the app's string resource of the same name.
        assertEquals(app().getString(R.string.ERR_AUTHENTICATIONFAILED), envelope.getData().getErrorDescription(app()));
    }

    @Test
    public void afterClearDataTheLocalStoreStillSavesAndReadsTheOfflineElearningList() {
        logIn("anna", "anna-pass");
        assertFalse(first(repository().getElearningList()).getData().getContent().isEmpty());

        // clearData empties the local store; saving to the download queue right after must still
        // work.
        repository().clearData();
        // The download queue's save once re-created its table first and always failed.
        repository().appLocalDataStore.saveDownloadedContent(Collections.emptyList());
        // With the server gone, the e-learning list can only come from the cleared store, and it
        // reads as an empty but successful list.
        server().stop();

        Envelope<List<ElearningList>> offline = first(repository().getElearningList());
        assertTrue(offline.isSuccess());
        assertTrue(offline.getData().getContent().isEmpty());
    }
}
