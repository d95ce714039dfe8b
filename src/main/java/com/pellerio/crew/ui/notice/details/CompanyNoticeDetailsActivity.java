/*
 * Shows a company notice as a PDF, lets the user confirm having read it, and returns RESULT_OK to
 * the starting fragment once confirmed. One of the two startForResult helpers sets intent extras,
 * which initData copies into fields. onCreate then asks the presenter to fetch the notice. The
 * presenter drives the screen through view callbacks that switch the view animator between its
 * progress, content, error and empty children. Once the PDF is shown, the accept container with
 * the checkbox and confirm button slides away or back on scroll and tap, with isShowing tracking
 * its position. Its confirmed state comes either from the extras or from the repository's
 * notification list.
 */
package com.pellerio.crew.ui.notice.details;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.birbit.android.jobqueue.JobManager;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.pellerio.crew.R;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.Details;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.model.Notification;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.ui.base.mvp.MvpBaseActivity;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

public class CompanyNoticeDetailsActivity extends MvpBaseActivity<CompanyNoticeDetailsView, CompanyNoticeDetailsPresenter> implements CompanyNoticeDetailsView {

    public static final String ENCRYPTED = "encrypted.prefs";
    public static final String COMPANY_NOTICES_FOLDER = "CompanyNotices";

    private static final String NOTICE_ID = "NOTICE_ID";
    private static final String NOTICE_TITLE = "NOTICE_TITLE";
    private static final String SCHEDULE_ID = "SCHEDULE_ID";
    private static final String IS_CONFIRMED = "IS_CONFIRMED";
    private static final String DATE_CONFIRMED = "DATE_CONFIRMED";
    private static final String OPENED_FROM_NOTIFICATIONLIST = "OPENED_FROM_NOTIFICATIONLIST";
    /**
     * Filled from intent extras in initData. noticeId is required; the others may be null or false
     * depending on which starter was used.
     */
    String noticeId;
    String noticeTitle;
    String scheduleId;
    Boolean isConfirmed;
    String dateConfirmed;
    Boolean openedFromNotificationsList;

    @Inject
    AppRepository appRepository;
    @Inject
    JobManager jobManager;
    @BindView(R.id.view_animator) BetterViewAnimator viewAnimator;
    @BindView(R.id.pdf_view) PDFView pdfView;
    @BindView(R.id.accept_container) View acceptContainer;
    @BindView(R.id.confirm_checkbox) CheckBox checkbox;
    @BindView(R.id.confirm_button) View confirmButton;
    @BindView(R.id.progress_view) View progressView;
    @Inject
    ApplicationPreferences applicationPreferences;
    /**
     * Holds the notification-list request made when the notice was not opened from the list, so
     * onDestroy can cancel it.
     */
    @Nullable
    Subscription subscription;

    /**
     * Whether the accept container is on screen. The scroll listener, the tap listener and the
     * hide and show methods all share it. It starts true because the container starts
     * untranslated.
     */
    boolean isShowing = true;

    /**
     * Starter for schedule details. It passes a schedule id but no confirmation state, so that
     * state is later looked up in the repository.
     */
    public static void startForResult(Fragment fragment, int requestCode, Details details, String scheduleId) {
        Intent starter = new Intent(fragment.getContext(), CompanyNoticeDetailsActivity.class);
        starter.putExtra(NOTICE_ID, details.getDetailsId());
        starter.putExtra(NOTICE_TITLE, details.getProficiencyName());
        starter.putExtra(SCHEDULE_ID, scheduleId);
        starter.putExtra(OPENED_FROM_NOTIFICATIONLIST, false);
        fragment.startActivityForResult(starter, requestCode);
    }

    /**
     * Starter for the notification list. It passes the confirmation flag and date, but no schedule
     * id.
     */
    public static void startForResult(Fragment fragment, int requestCode, Notification notification) {
        Intent starter = new Intent(fragment.getContext(), CompanyNoticeDetailsActivity.class);
        starter.putExtra(NOTICE_ID, notification.getNotificationId());
        starter.putExtra(NOTICE_TITLE, notification.getSubject());
        starter.putExtra(IS_CONFIRMED, notification.getIsConfirmed());
        starter.putExtra(DATE_CONFIRMED, notification.getConfirmedDate());
        starter.putExtra(OPENED_FROM_NOTIFICATIONLIST, true);
        fragment.startActivityForResult(starter, requestCode);
    }

    @OnClick(R.id.confirm_button)
    public void onConfirmClicked() {
        // Sends the notice id and the schedule id; the schedule id is null when the screen was
        // started from the notification list.
        presenter.confirmNotice(this, noticeId, scheduleId);
    }

    @OnCheckedChanged(R.id.confirm_checkbox)
    public void onConfirmCheckboxToggled(boolean checked) {
        // The button is usable only while the box is checked. Unchecked, it also gets a grey
        // multiply filter; checked, the filter is cleared.
        confirmButton.setEnabled(checked);
        if (checked) {
            confirmButton.getBackground().setColorFilter(null);
        } else {
            confirmButton.getBackground().setColorFilter(0xFFCCCCCC, PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes first, so appRepository and jobManager, which createPresenter hands to
        // the presenter, are set before any base-class setup runs.
        SeagullApplication.get().getAppComponent().inject(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_details);
        // Binding must come before initData, which tints confirmButton. initActionBar in turn
        // needs the title that initData reads.
        ButterKnife.bind(this);
        initData();
        initActionBar();
        presenter.fetchCompanyNoticeDetails(this, this.noticeId);

    }

    @Override
    protected void onDestroy() {
        // Cancels a notification-list request that is still running, so its callback no longer
        // updates this activity's views.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public CompanyNoticeDetailsPresenter createPresenter() {
        return new CompanyNoticeDetailsPresenter(appRepository, jobManager);
    }

    private void initData() {
        noticeId = getIntent().getStringExtra(NOTICE_ID);
        // Without a notice id there is nothing to fetch or confirm, so the activity fails at once.
        if (noticeId == null) {
            throw new RuntimeException("NOTICE ID CANNOT BE NULL!");
        }

        noticeTitle = getIntent().getStringExtra(NOTICE_TITLE);
        scheduleId = getIntent().getStringExtra(SCHEDULE_ID);
        isConfirmed = getIntent().getBooleanExtra(IS_CONFIRMED, false);
        dateConfirmed = getIntent().getStringExtra(DATE_CONFIRMED);
        openedFromNotificationsList = getIntent().getBooleanExtra(OPENED_FROM_NOTIFICATIONLIST, false);

        // Greys the confirm button from the start. onConfirmCheckboxToggled clears the filter only
        // when the box becomes checked.
        confirmButton.getBackground().setColorFilter(0xFFCCCCCC, PorterDuff.Mode.MULTIPLY);
    }

    private void initActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.md_nav_back);
        getSupportActionBar().setTitle(noticeTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow just closes the screen without setting a result.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showProgress() {
        viewAnimator.setDisplayedChildId(R.id.progress_view);
    }

    @Override
    public void showCompanyNotice(String filePath) {
        Timber.d("Filepath: " + filePath);
        viewAnimator.setDisplayedChildId(R.id.content_view);
        // The listener compares each scroll offset with the previous one. Moving forward hides the
        // accept container, and moving back shows it.
        pdfView.fromFile(new File(filePath)).
                onPageScroll(new OnPageScrollListener() {
                    float lastValue;

                    @Override
                    public void onPageScrolled(int page, float positionOffset) {
                        // Example: lastValue 0.20 and offset 0.25 give diff 0.05 and an increase,
                        // so a showing container is hidden. A following offset of 0.255 gives diff
                        // 0.005, which only updates lastValue.
                        float diff = Math.abs(positionOffset - lastValue);
                        Timber.d("Diff: " + diff);

                        // Ignore very small offset changes
                        if (diff < 0.01) {
                            lastValue = positionOffset;
                            return;
                        }
                        // The isShowing checks skip animations that would not change the
                        // container's state, while still recording the offset.
                        if (positionOffset >= lastValue) {
                            if (!isShowing) {
                                lastValue = positionOffset;
                                return;
                            }
                            hideAcceptContainer();
                        } else {
                            if (isShowing) {
                                lastValue = positionOffset;
                                return;
                            }
                            showAcceptContainer();
                        }
                        lastValue = positionOffset;
                    }
                }).load();

        // Tapping the document toggles the accept container
        pdfView.setClickable(true);
        // Tapping flips the same isShowing state that the scroll listener uses.
        pdfView.setOnClickListener(view -> {
            if (isShowing) {
                hideAcceptContainer();
            } else {
                showAcceptContainer();
            }
        });
        // The confirmed state is set up only after the PDF content view is shown.
        getIsCompanyNoticeConfirmedRead();
    }

    @Override
    public void showError() {
        viewAnimator.setDisplayedChildId(R.id.error_view);
    }

    @Override
    public void showEmpty() {
        viewAnimator.setDisplayedChildId(R.id.empty_view);
    }

    @Override
    public void noticeConfirmed() {
        // Posted to the UI thread so the presenter may call it from any thread. RESULT_OK tells
        // the starting fragment that the notice was confirmed.
        runOnUiThread(() -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    private void hideAcceptContainer() {
        isShowing = false;
        // Slides the container down by its own height, out of view. showAcceptContainer moves it
        // back to its layout position.
        acceptContainer.animate().translationY(acceptContainer.getHeight()).start();
    }

    private void showAcceptContainer() {
        isShowing = true;
        acceptContainer.animate().translationY(0).start();
    }

    /**
     * Sets the checkbox and confirm button for the notice's state. An unconfirmed notice gets an
     * enabled, unchecked box and a visible button. A confirmed one gets a disabled, checked box
     * with the confirmed label and no button.
     */
    private void getIsCompanyNoticeConfirmedRead() {

        checkbox.setTextColor(Color.WHITE);
        acceptContainer.setBackgroundColor(this.getResources().getColor((R.color.seagull_newBlue)));
        Resources res = getResources();

        // When opened from the list, the state comes from the extras without any request.
        // Otherwise it is looked up by id in the repository's notification list.
        if (openedFromNotificationsList) {
            if (!isConfirmed) {
                checkbox.setEnabled(true);
                checkbox.setText(R.string.notice_details_screen_checkbox_label);
                checkbox.setChecked(false);
                checkbox.setTextColor(Color.WHITE);
                confirmButton.setVisibility(View.VISIBLE);
                acceptContainer.setBackgroundColor(this.getResources().getColor((R.color.seagull_newBlue)));
                Log.i("Found", "Show container");
            } else {

                // Turns the service timestamp into dd/MM/yyyy HH:mm wrapped in parentheses. If
                // parsing fails, the raw string stays in dateConfirmed and is passed to the label.
                SimpleDateFormat serviceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy HH:mm");

                try {
                    String c = output.format(serviceFormat.parse(dateConfirmed));
                    dateConfirmed = "(" + c + ")";
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                checkbox.setEnabled(false);

                // Using individual string resource and parameter:
                checkbox.setText(res.getString(R.string.notice_details_screen_checkbox_label_confirmed, dateConfirmed));
                checkbox.setChecked(true);
                checkbox.setTextColor(Color.WHITE);
                acceptContainer.setBackgroundColor(this.getResources().getColor((R.color.seagull_newBlue)));
                confirmButton.setVisibility(View.GONE);
                Log.i("NOT Found", "Hide container");
            }
        } else {
            // If no notification in the list has this notice id, the widgets keep the colors set
            // at the top of this method and otherwise their layout state.
            subscription = appRepository.getNotificationList()
                    .subscribe(new Subscriber<Envelope<List<Notification>>>() {
                        @Override
                        public void onNext(Envelope<List<Notification>> response) {
                            // A null content list leaves the widgets unchanged.
                            List<Notification> notifications = response.getData().getContent();
                            if (notifications != null) {
                                Log.i("Content", notifications.toString());
                                for (Notification notification : notifications) {
                                    if (noticeId.equals(notification.getNotificationId())) {
                                        if (!notification.getIsConfirmed()) {
                                            checkbox.setEnabled(true);
                                            checkbox.setText(R.string.notice_details_screen_checkbox_label);
                                            checkbox.setChecked(false);
                                            checkbox.setTextColor(Color.WHITE);
                                            confirmButton.setVisibility(View.VISIBLE);
                                            acceptContainer.setBackgroundColor(getResources().getColor((R.color.seagull_newBlue)));
                                            Log.i("Found", "Show container");
                                        } else {
                                            // The repository list gives no date here, so the
                                            // confirmed label gets an empty argument.
                                            checkbox.setEnabled(false);

                                            // Using individual string resource and parameter:
                                            checkbox.setText(res.getString(R.string.notice_details_screen_checkbox_label_confirmed, ""));
                                            checkbox.setChecked(true);
                                            checkbox.setTextColor(Color.WHITE);
                                            acceptContainer.setBackgroundColor(getResources().getColor((R.color.seagull_newBlue)));
                                            confirmButton.setVisibility(View.GONE);
                                            Log.i("NOT Found", "Hide container");
                                        }
                                    }
                                }

                            }
                        }

                        @Override
                        public void onCompleted() {
                            Timber.d("Proficiencies fetched.");
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }
}
