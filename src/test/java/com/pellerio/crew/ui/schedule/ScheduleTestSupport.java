package com.pellerio.crew.ui.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pellerio.crew.DataTestSupport;
import com.pellerio.crew.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CompletableFuture;

import static com.pellerio.crew.AppTestSupport.followStartedActivity;
import static com.pellerio.crew.AppTestSupport.logInAsAnna;
import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.AppTestSupport.setOnline;
import static com.pellerio.crew.AppTestSupport.settle;
import static com.pellerio.crew.AppTestSupport.tab;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the schedule area's tests share: the schedule tab, the rows of a list, the dialogs, the
 * results a finished screen hands back, and the device going offline.
 */
public final class ScheduleTestSupport {

    private ScheduleTestSupport() {
    }

    /** Logs in and opens the schedule tab through the bottom bar, waiting for its list. */
    public static Activity openScheduleTab() {
        Activity main = logInAsAnna();
        tab(main, R.id.tab_schedule);
        waitUntil(() -> row(main, R.id.text_desc, "Fire fighting") != null);
        return main;
    }

    /** The shown row of the screen's list whose view id reads text, or null. */
    public static View row(Activity screen, int id, String text) {
        RecyclerView list = screen.findViewById(R.id.content_view);
        if (list == null || !list.isShown()) {
            return null;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(id) != null && text.equals(text(row, id))) {
                return row;
            }
        }
        return null;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static CharSequence title(Activity screen) {
        return ((AppCompatActivity) screen).getSupportActionBar().getTitle();
    }

    /** Taps the row and returns the screen it opens. */
    public static <T extends Activity> T open(Activity screen, int id, String rowText) {
        View row = row(screen, id, rowText);
        assertNotNull("no row " + rowText, row);
        row.performClick();
        settle();
        return followStartedActivity();
    }

    /** Opens the schedule's screen from the schedule tab. */
    public static <T extends Activity> T openSchedule(Activity main, String proficiency) {
        return open(main, R.id.text_desc, proficiency);
    }

    /** Picks an activity in the schedule's activity list and waits for its details. */
    public static void pickActivity(Activity details, String displayName) {
        waitUntil(() -> row(details, R.id.text_desc, displayName) != null);
        row(details, R.id.text_desc, displayName).performClick();
        awaitDetails(details);
    }

    public static void awaitDetails(Activity details) {
        waitUntil(() -> details.findViewById(R.id.layout_content) != null
                && details.findViewById(R.id.layout_content).isShown());
    }

    /**
     * A downward drag on the list, as a finger pulls it to refresh. The layout tells its listener
     * when the spinner's animation ends on a drawn frame: the test draws past that end.
     */
    public static void pullToRefresh(ViewGroup swipeLayout) {
        long t = SystemClock.uptimeMillis();
        float x = 100;
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 1600; y += 100) {
            swipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1700, MotionEvent.ACTION_UP, x, 1600, 0));
        for (int i = 0; i < swipeLayout.getChildCount(); i++) {
            Animation spinner = swipeLayout.getChildAt(i).getAnimation();
            if (spinner != null) {
                spinner.setStartTime(swipeLayout.getDrawingTime() - spinner.getDuration() - 1);
            }
        }
        // An ended animation asks for one more frame before the view hears of its end.
        Canvas frame = new Canvas(Bitmap.createBitmap(swipeLayout.getWidth(), swipeLayout.getHeight(), Bitmap.Config.ARGB_8888));
        swipeLayout.draw(frame);
        swipeLayout.draw(frame);
        settle();
    }

    public static MaterialDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
        return (MaterialDialog) dialog;
    }

    public static String dialogText(MaterialDialog dialog) {
        return dialog.getContentView().getText().toString();
    }

    public static void answer(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        settle();
    }

    /** Hands the finished screen's result to the screen that started it, as the system does. */
    public static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        settle();
    }

    /** The jobs in the app's queue (the queue answers off the main thread only). */
    public static int queuedJobs() throws Exception {
        return CompletableFuture.supplyAsync(() -> DataTestSupport.jobManager().count()).get();
    }

    /** No network: the device says so, and the server can no longer be reached. */
    public static void goOffline() {
        setOnline(false);
        server().stop();
    }
}
