/*
 * Loads the notification list from the repository and switches a BetterViewAnimator between a
 * progress view, the swipe-refresh list and an empty view. Every load goes through
 * fetchNotifications: the first display, a swipe, and a confirmed notice. It keeps the
 * Subscription so that onDestroyView can drop late results. Row clicks reach onItemClick through
 * the adapter's listener, and the details screen reports back through onActivityResult under
 * REQUEST_CODE. Injection in onCreate has to come before onViewCreated, which uses appRepository.
 */
package com.pellerio.crew.ui.Notifications.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellerio.crew.R;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.model.Notification;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.ui.base.OnRecyclerViewItemClickListener;
import com.pellerio.crew.ui.common.itemdecorations.DividerDecoration;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;
import com.pellerio.crew.ui.notice.details.CompanyNoticeDetailsActivity;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

/**
 * Lists the user's notifications. A company notice opens its details, and a confirmation there
 * lowers the unread count and reloads the list.
 */
public class NotificationsFragment extends Fragment implements OnRecyclerViewItemClickListener<Notification> {

    /**
     * Matches the result of the details screen that onItemClick starts.
     */
    public static final int REQUEST_CODE = 4321;
    /**
     * NotificationType of a company notice; its NotificationId is the notice id.
     */
    public static final String TYPE_COMPANY_NOTICE = "CompanyNotice";

    @Inject ApplicationPreferences applicationPreferences;

    @Inject AppRepository appRepository;

    BetterViewAnimator viewAnimator;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    Toolbar toolbar;

    NotificationsAdapter notificationsAdapter;

    /**
     * Holds the latest load, so onDestroyView can cancel it; null before the first fetch.
     */
    @Nullable Subscription subscription;

    public static Fragment newInstance() {
        return new NotificationsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills both @Inject fields; this must run before onViewCreated starts the first fetch.
        SeagullApplication.get().getAppComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewAnimator = view.findViewById(R.id.view_animator);
        recyclerView = view.findViewById(R.id.content_view);
        swipeRefreshLayout = view.findViewById(R.id.swipe_to_refresh_view);
        toolbar = view.findViewById(R.id.toolbar);

        toolbar.setTitle(R.string.notifications_list_screen_title);
        // A new adapter for each view, with this fragment as listener, so row clicks arrive in
        // onItemClick.
        notificationsAdapter = new NotificationsAdapter();
        notificationsAdapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(notificationsAdapter);

        // The first load covers the screen with the progress view; later swipes keep the list
        // visible.
        fetchNotifications(false);

        swipeRefreshLayout.setOnRefreshListener(() -> fetchNotifications(true));
    }

    @Override
    public void onDestroyView() {
        // Results that arrive after the view is gone are dropped.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * true shows the swipe spinner over the current list; false swaps to the full-screen progress
     * view.
     */
    private void fetchNotifications(boolean pullToRefresh) {
        if (pullToRefresh) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            viewAnimator.setDisplayedChildId(R.id.progress_view);
        }

        // The Subscription is kept so that the callbacks below stop once the view is destroyed.
        subscription = appRepository.getNotificationList()
            .subscribe(new Subscriber<Envelope<List<Notification>>>() {
                @Override
                public void onCompleted() {
                    Timber.d("Notifications fetched.");
                }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e, "Fetching notifications error.");
                    // An error leaves either loading state and shows the empty view, the same as
                    // no data.
                    showEmpty();
                }

                @Override
                public void onNext(Envelope<List<Notification>> envelope) {
                    // getData() is read only when the envelope reports success.
                    List<Notification> notifications = envelope.isSuccess() ? envelope.getData().getContent() : null;
                    // A failed envelope, or a null or empty list, is treated as no data.
                    if (notifications == null || notifications.isEmpty()) {
                        showEmpty();
                    } else {
                        // Ends the swipe spinner and shows the list container, whichever loading
                        // state was used.
                        swipeRefreshLayout.setRefreshing(false);
                        viewAnimator.setDisplayedChildId(R.id.swipe_to_refresh_view);
                        notificationsAdapter.addAll(notifications);
                    }
                }
            });
    }

    /**
     * Errors and empty results both end here, so the user sees one empty state for both.
     */
    private void showEmpty() {
        swipeRefreshLayout.setRefreshing(false);
        viewAnimator.setDisplayedChildId(R.id.empty_view);
    }

    @Override
    public void onItemClick(View view, Notification notification, int position) {
        // Only company notices have a details screen.
        if (TYPE_COMPANY_NOTICE.equals(notification.getType())) {
            // Started for a result so that a confirmation comes back to onActivityResult.
            CompanyNoticeDetailsActivity.startForResult(this, REQUEST_CODE, notification);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK means the notice was confirmed: one unread notification fewer.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK lowers the count and reloads; leaving the details screen any other
            // way keeps both as they were.
            applicationPreferences.decrementNotificationCount();
            // A full reload with the progress view, not the swipe spinner.
            fetchNotifications(false);
        }
    }
}
