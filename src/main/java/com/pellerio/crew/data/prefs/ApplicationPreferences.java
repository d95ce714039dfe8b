/*
 * Wraps an injected SharedPreferences store with typed getters and setters, one per key constant.
 * Each setter commits with apply(), so the value is visible in memory at once and reaches disk
 * later. The Overview object is kept as a Gson JSON string, and saving it also stamps the
 * last-online time. decrementNotificationCount uses getOverview and saveOverview together to read,
 * change and rewrite that JSON. Callers can register change listeners on the same store to react
 * to any of these writes.
 */
package com.pellerio.crew.data.prefs;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.pellerio.crew.data.model.DailyStatus;
import com.pellerio.crew.data.model.Overview;

import java.util.Date;

import javax.inject.Inject;

import timber.log.Timber;

public class ApplicationPreferences {

    public static final String KEY_IS_FIRST_RUN = "KEY_IS_FIRST_RUN";
    public static final String KEY_UUID = "KEY_UUID";
    public static final String KEY_PUSH_ID = "KEY_PUSH_ID";
    public static final String KEY_SENT_GCM_TOKEN_TO_SERVER = "KEY_SENT_GCM_TOKEN_TO_SERVER";
    public static final String KEY_SHOULD_SYNC = "KEY_SHOULD_SYNC";
    public static final String KEY_OVERVIEW = "KEY_OVERVIEW";
    public static final String KEY_NOTIFICATION_COUNT = "KEY_NOTIFICATION_COUNT";
    public static final String KEY_LAST_ONLINE_DATE = "KEY_LAST_ONLINE_DATE";
    public static final String KEY_LAST_NOTIFICATION_CHECK_DATE = "KEY_LAST_NOTIFICATION_CHECK_DATE";
    public static final String KEY_SEARCH_STRING = "KEY_SEARCH_STRING";
    public static final String KEY_SYNC_AMOUNT = "KEY_SYNC_AMOUNT";
    public static final String KEY_SYNC_DATE = "KEY_SYNC_DATE";
    public static final String KEY_BOOKMARK_SYNC_DATE = "KEY_BOOKMARK_SYNC_DATE";
    public static final String KEY_SYNC_PENDING = "KEY_SYNC_PENDING";

    /**
     * Returned by getSyncAmount until saveSyncAmount has stored a value.
     */
    private static final int SYNC_AMOUNT_DEF_VALUE = 10;

    private SharedPreferences sharedPreferences = null;
    /**
     * Turns Overview into JSON for KEY_OVERVIEW and parses it back in getOverview. The stored
     * string must therefore stay compatible with the Overview class.
     */
    private Gson gson = new Gson();

    @Inject
    public ApplicationPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * The listener is called for changes to any key in the underlying SharedPreferences, including
     * keys written by other users of that store.
     */
    public void addListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void removeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * With apply(), a getUUID right after this call already returns the new value, even before the
     * disk write finishes.
     */
    public void saveUUID(String uuid) {
        this.sharedPreferences.edit().putString(KEY_UUID, uuid).apply();
    }

    public String getUUID() {
        return this.sharedPreferences.getString(KEY_UUID, null);
    }

    public void saveSearchString(String search) {
        this.sharedPreferences.edit().putString(KEY_SEARCH_STRING, search).apply();
    }

    public String getSearchString() {
        return this.sharedPreferences.getString(KEY_SEARCH_STRING, null);
    }

    /**
     * Defaults to true, so a fresh install counts as a first run until setIsFirstRun(false) is
     * stored.
     */
    public boolean isFirstRun() {
        return this.sharedPreferences.getBoolean(KEY_IS_FIRST_RUN, true);
    }

    public void setIsFirstRun(boolean isFirstRun) {
        this.sharedPreferences.edit().putBoolean(KEY_IS_FIRST_RUN, isFirstRun).apply();
    }


    /**
     * Defaults to true when nothing has been stored yet.
     */
    public boolean shouldSynchronizeWhenEnteringApp() {
        return this.sharedPreferences.getBoolean(KEY_SHOULD_SYNC, true);
    }

    public void setShouldSynchronizeWhenEnteringApp(boolean shouldSynchronize) {
        this.sharedPreferences.edit().putBoolean(KEY_SHOULD_SYNC, shouldSynchronize).apply();
    }

    public boolean isPushTokenSentToServer() {
        return this.sharedPreferences.getBoolean(KEY_SENT_GCM_TOKEN_TO_SERVER, false);
    }

    public void setPushTokenSentToServer(boolean sent) {
        this.sharedPreferences.edit().putBoolean(KEY_SENT_GCM_TOKEN_TO_SERVER, sent).apply();
    }

    public void savePushId(String registrationId) {
        this.sharedPreferences.edit().putString(KEY_PUSH_ID, registrationId).apply();
    }

    public String getPushId() {
        return this.sharedPreferences.getString(KEY_PUSH_ID, null);
    }

    /**
     * Two separate edits are applied, so listeners fire once for KEY_OVERVIEW and once for
     * KEY_LAST_ONLINE_DATE. The timestamp is in epoch milliseconds and is updated on every
     * overview save, including the save done by decrementNotificationCount.
     */
    public void saveOverview(Overview overview) {
        this.sharedPreferences.edit().putString(KEY_OVERVIEW, gson.toJson(overview)).apply();

        this.sharedPreferences.edit().putLong(KEY_LAST_ONLINE_DATE, System.currentTimeMillis()).apply();
    }

    public void saveDailyStatus(DailyStatus dailyStatus) {
        Log.e("TimeUTC", "Success 1");
    }

    /**
     * Returns null until saveOverview has run at least once. Otherwise it builds a new Overview
     * from the stored JSON, so changes to the result are lost unless saveOverview is called again.
     */
    public Overview getOverview() {
        String overviewString = this.sharedPreferences.getString(KEY_OVERVIEW, null);
        if (overviewString != null)
            return gson.fromJson(overviewString, Overview.class);
        else
            return null;

    }

    public int getNotificationCount() {
        return this.sharedPreferences.getInt(KEY_NOTIFICATION_COUNT, 0);
    }


    /**
     * Returns 0 when no overview has ever been saved.
     */
    public long getLastOnlineDate() {
        return this.sharedPreferences.getLong(KEY_LAST_ONLINE_DATE, 0);
    }

    public void setLastNotificationCheckDate() {
        this.sharedPreferences.edit().putLong(KEY_LAST_NOTIFICATION_CHECK_DATE, System.currentTimeMillis()).apply();
    }

    public void setNotificationCount(int nCount) {
        this.sharedPreferences.edit().putInt(KEY_NOTIFICATION_COUNT, nCount).apply();
    }

    /**
     * Returns 0 until setLastNotificationCheckDate has been called. Saved values are epoch
     * milliseconds.
     */
    public long getLastNotificationCheckDate() {
        return this.sharedPreferences.getLong(KEY_LAST_NOTIFICATION_CHECK_DATE, 0);
    }

    public int getSyncAmount() {
        return sharedPreferences.getInt(KEY_SYNC_AMOUNT, SYNC_AMOUNT_DEF_VALUE);
    }

    public void saveSyncAmount(int amount) {
        sharedPreferences.edit().putInt(KEY_SYNC_AMOUNT, amount).apply();
    }

    /**
     * When no date has been saved, the default is the current time, so the result is a fresh "now"
     * on every call until saveSyncDate runs.
     */
    public Date getSyncDate() {
        return new Date(sharedPreferences.getLong(KEY_SYNC_DATE, new Date().getTime()));
    }

    public void saveSyncDate(Date date) {
        sharedPreferences.edit().putLong(KEY_SYNC_DATE, date.getTime()).apply();
    }

    /**
     * Returns 0L until saveLastBookmarkSyncDate stores a value.
     */
    public long getLastBookmarkSyncDate() {
        return sharedPreferences.getLong(KEY_BOOKMARK_SYNC_DATE, 0L);
    }

    public void saveLastBookmarkSyncDate(long lastSync) {
        sharedPreferences.edit().putLong(KEY_BOOKMARK_SYNC_DATE, lastSync).apply();
    }

    public boolean isSyncPending() {
        return sharedPreferences.getBoolean(KEY_SYNC_PENDING, false);
    }

    public void setSyncPending(boolean pending) {
        Timber.d("Synchronization pending: " + pending);

        sharedPreferences.edit().putBoolean(KEY_SYNC_PENDING, pending).apply();
    }

    /**
     * Resets only the push-token-sent flag. Every other key, including the UUID and push id, keeps
     * its value.
     */
    public void clearData() {
        setPushTokenSentToServer(false);
    }

    /**
     * Expects a saved overview whose notifications list has at least one entry, because
     * getOverview returns null when nothing is stored. The first entry's number drops by one and
     * never goes below zero: 3 becomes 2, 0 stays 0. The result is then written back, which also
     * refreshes the last-online time.
     */
    public void decrementNotificationCount() {
        Overview overview = getOverview();
        Overview.NotificationsBean notificationBean = overview.getNotifications().get(0);
        if (notificationBean.getNumber() >= 1) {
            notificationBean.setNumber(notificationBean.getNumber()-1);
        } else{
            notificationBean.setNumber(0);
        }
        saveOverview(overview);
    }
}
