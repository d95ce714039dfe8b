/*
 * Shows the schedule list screen and serves as the view for SchedulePresenter. onCreate injects
 * the repository that createPresenter uses. onViewCreated binds views, and setupViews builds the
 * adapter and starts the first fetch. The presenter then calls showProgress, showSchedule,
 * showEmpty or showError, which stop the refresh spinner and switch which child the
 * BetterViewAnimator displays. Tapping a row opens the details activity for a result, and a
 * RESULT_OK with the matching request code triggers a fresh fetch.
 */
package com.pellerio.crew.ui.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pellerio.crew.R;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.Schedule;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.ui.base.OnRecyclerViewItemClickListener;
import com.pellerio.crew.ui.base.mvp.MvpBaseFragment;
import com.pellerio.crew.ui.common.itemdecorations.DividerDecoration;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;
import com.pellerio.crew.ui.overview.NotificationsUpdater;
import com.pellerio.crew.ui.schedule.details.ProficiencyDetailsActivity;

import java.util.List;

import javax.inject.Inject;

public class ScheduleFragment extends MvpBaseFragment<ScheduleView, SchedulePresenter> implements ScheduleView,
        OnRecyclerViewItemClickListener<Schedule> {

    @Inject
    ApplicationPreferences applicationPreferences;

    @Inject
    AppRepository appRepository;

    @BindView(R.id.view_animator)
    BetterViewAnimator viewAnimator;

    @BindView(R.id.content_view)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_to_refresh_view)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Obtained in onViewCreated and released in onDestroyView, once per created view.
     */
    Unbinder unbinder;
    LinearLayoutManager layoutManager;
    ScheduleAdapter scheduleAdapter;
    /**
     * Stays null when the host activity does not implement NotificationsUpdater.
     */
    NotificationsUpdater notificationsUpdater;
    /**
     * Sent with startForResult so onActivityResult can recognise the returning details screen.
     */
    int REQUEST_CODE = 1122;

    public static Fragment newInstance() {
        return new ScheduleFragment();
    }

    @Override
    public SchedulePresenter createPresenter() {
        return new SchedulePresenter(appRepository);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof NotificationsUpdater) {
            notificationsUpdater = (NotificationsUpdater) activity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
    }

    @Override
    public void onDestroyView() {
        // Nulls the bound view fields before the base class tears down the view.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Fills applicationPreferences and appRepository; createPresenter reads appRepository,
        // which is set only here.
        SeagullApplication.get().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A refetch after a result shows the full progress view, not the swipe spinner.
            presenter.fetchSchedule(false);
        }
    }

    @Override
    public void showProgress(boolean pullToRefresh) {
        // A pull keeps the list visible with the swipe spinner, while other fetches swap the
        // animator to the progress view.
        if (pullToRefresh) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            viewAnimator.setDisplayedChildId(R.id.progress_view);
        }
    }

    @Override
    public void showSchedule(List<Schedule> schedule) {
        // The spinner is stopped in case the fetch came from a pull, and the animator returns to
        // the list container.
        swipeRefreshLayout.setRefreshing(false);
        viewAnimator.setDisplayedChildId(R.id.swipe_to_refresh_view);
        scheduleAdapter.addAll(schedule);
    }

    @Override
    public void showError() {
        swipeRefreshLayout.setRefreshing(false);
        // The list content is left untouched; only the spinner and the displayed child change.
        viewAnimator.setDisplayedChildId(R.id.swipe_to_refresh_view);
    }

    @Override
    public void showEmpty() {
        swipeRefreshLayout.setRefreshing(false);
        // The empty view replaces the list container in the animator.
        viewAnimator.setDisplayedChildId(R.id.empty_view);
    }

    // OnRecyclerViewItemClickListener

    @Override
    public void onItemClick(View view, Schedule schedule, int position) {
        Log.e("ActivityType", schedule.getActivityType());
        // Uses REQUEST_CODE so a RESULT_OK from the details screen reloads the list.
        ProficiencyDetailsActivity.startForResult(this, REQUEST_CODE, schedule);
    }

    /**
     * Must run after ButterKnife.bind because it uses the bound toolbar, list and refresh layout;
     * it creates a new adapter for each created view.
     */
    private void setupViews() {
        toolbar.setTitle(R.string.schedule_screen_title);
        layoutManager = new LinearLayoutManager(getActivity());
        scheduleAdapter = new ScheduleAdapter();
        scheduleAdapter.setOnItemClickListener(this);
        recyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        // Declares that the RecyclerView's own size does not change with adapter content.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(scheduleAdapter);

        // The first load shows the full progress view rather than the swipe spinner.
        presenter.fetchSchedule(false);

        // The pull gesture fetches with pullToRefresh true, so only the spinner shows progress.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.fetchSchedule(true));

    }
}
