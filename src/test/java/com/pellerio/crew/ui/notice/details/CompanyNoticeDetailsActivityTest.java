/*
 * Tests CompanyNoticeDetailsActivity opened from two places. Opened from the schedule, the
 * notice's PDF is saved under the app's files dir in CompanyNotices and shown in the viewer.
 * Confirm is enabled only once the tick is set, and confirming finishes the screen. The results
 * are then passed back, inner screen first, until the schedule drops "Garbage management". Opened
 * from the notifications tab, an already confirmed notice shows its date with a checked, disabled
 * tick and no button. A confirmation the server fails hides the progress, shows an error and keeps
 * the screen open.
 */
package com.pellerio.crew.ui.notice.details;

import android.app.Activity;
import android.widget.CheckBox;

import com.github.barteksc.pdfviewer.PDFView;
import com.pellerio.crew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.pellerio.crew.AppTestSupport.app;
import static com.pellerio.crew.AppTestSupport.followStartedActivity;
import static com.pellerio.crew.AppTestSupport.logInAsAnna;
import static com.pellerio.crew.AppTestSupport.server;
import static com.pellerio.crew.AppTestSupport.settle;
import static com.pellerio.crew.AppTestSupport.shown;
import static com.pellerio.crew.AppTestSupport.text;
import static com.pellerio.crew.AppTestSupport.tab;
import static com.pellerio.crew.AppTestSupport.waitUntil;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.awaitDetails;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.open;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.openSchedule;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.openScheduleTab;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.returnResult;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.row;
import static com.pellerio.crew.ui.schedule.ScheduleTestSupport.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CompanyNoticeDetailsActivityTest {

    @Test
    public void aNoticeFromTheScheduleIsDownloadedShownAndConfirmedAfterTheTick() throws IOException {
        Activity main = openScheduleTab();
        Activity garbage = openSchedule(main, "Garbage management");
        awaitDetails(garbage);
        garbage.findViewById(R.id.btn_view_company_notice).performClick();
        // Lets the click's start request go through before the started activity is taken.
        settle();
        CompanyNoticeDetailsActivity notice = followStartedActivity();
        // The download finishes later, so the test waits for the viewer to show before reading the
        // file.
        waitUntil(() -> shown(notice, R.id.pdf_view));

        File kept = new File(app().getFilesDir(), "CompanyNotices/CN-2001");
        // ISO-8859-1 maps each byte to one char, so the file's first four bytes can be compared
        // with the "%PDF" marker.
        assertTrue(new String(Files.readAllBytes(kept.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        PDFView pdf = notice.findViewById(R.id.pdf_view);
        // The viewer shows the kept file itself, not a file at some other path.
        assertEquals(kept.getAbsolutePath(), pdf.getFile().getAbsolutePath());
        assertEquals(1, pdf.getPageCount());
        assertEquals("Garbage management", title(notice));

        CheckBox tick = notice.findViewById(R.id.confirm_checkbox);
        // The tick becomes usable some time after the PDF shows, so the test waits for it.
        waitUntil(tick::isEnabled);
        assertEquals(notice.getString(R.string.notice_details_screen_checkbox_label), tick.getText().toString());
        assertTrue(shown(notice, R.id.confirm_button));
        // Shown but disabled: confirming needs the tick first.
        assertFalse(notice.findViewById(R.id.confirm_button).isEnabled());
        tick.performClick();
        assertTrue(notice.findViewById(R.id.confirm_button).isEnabled());
        notice.findViewById(R.id.confirm_button).performClick();
        waitUntil(notice::isFinishing);

        // Results go back one level at a time, notice to garbage screen, then garbage screen to
        // main.
        returnResult(garbage, notice);
        returnResult(main, garbage);
        // After the confirmed notice's results come back, the schedule lists "Fire fighting" and
        // no longer lists "Garbage management".
        waitUntil(() -> row(main, R.id.text_desc, "Fire fighting") != null
                && row(main, R.id.text_desc, "Garbage management") == null);
    }

    /** Logs in as anna and opens the notice from the notifications tab, once its PDF shows. */
    private static CompanyNoticeDetailsActivity openFromNotifications(String subject) {
        Activity main = logInAsAnna();
        tab(main, R.id.tab_notifications);
        // The list fills in later, so the row must exist before open() can tap it.
        waitUntil(() -> row(main, R.id.text_notification_subject, subject) != null);
        CompanyNoticeDetailsActivity notice = open(main, R.id.text_notification_subject, subject);
        waitUntil(() -> shown(notice, R.id.pdf_view));
        return notice;
    }

    @Test
    public void aConfirmedNoticeShowsItsDateAndNoButton() {
        CompanyNoticeDetailsActivity notice = openFromNotifications("Drug and alcohol policy");

        // For this notice the viewer's text is its id and page count.
        assertEquals("CN-2003 (1 page)", text(notice, R.id.pdf_view));
        CheckBox tick = notice.findViewById(R.id.confirm_checkbox);
        // The confirmed label embeds the stored confirmation time, in parentheses.
        assertEquals(notice.getString(R.string.notice_details_screen_checkbox_label_confirmed, "(10/03/2025 14:05)"),
                tick.getText().toString());
        assertTrue(tick.isChecked());
        assertFalse(tick.isEnabled());
        assertFalse(shown(notice, R.id.confirm_button));
    }

    @Test
    public void aConfirmationTheServerFailsEndsTheProgressAndKeepsTheScreen() {
        CompanyNoticeDetailsActivity notice = openFromNotifications("Revised garbage management plan");

        // Set before the tick and the click, so the confirm request meets the failure.
        server().failCall("Execute/MobAppPersConfirmCompanyNotice");
        ((CheckBox) notice.findViewById(R.id.confirm_checkbox)).performClick();
        notice.findViewById(R.id.confirm_button).performClick();
        // Waits for the progress to hide, then checks that the failure shows an error instead of
        // closing the screen.
        waitUntil(() -> !shown(notice, R.id.progress_view));
        assertTrue(shown(notice, R.id.error_view));
        assertFalse(notice.isFinishing());
    }
}
