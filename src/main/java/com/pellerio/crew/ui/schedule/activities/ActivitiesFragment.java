/*
 * Shows the activities of one proficiency as a refreshable list and passes the chosen one to the
 * host screen. onCreate reads the proficiency id from the arguments and injects the repository,
 * createPresenter hands both to an ActivitiesPresenter, and onViewCreated binds the views and
 * starts the first fetch. The presenter answers through the ActivitiesView methods, which switch
 * the view animator between the progress, list and empty children. A selection reaches the host
 * only if the host implements OnActivitySelectedListener.
 */
package com.pellerio.crew.ui.schedule.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pellerio.crew.R;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.Activity;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.ui.base.OnRecyclerViewItemClickListener;
import com.pellerio.crew.ui.base.mvp.MvpBaseFragment;
import com.pellerio.crew.ui.common.itemdecorations.DividerDecoration;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;

import java.util.List;

import javax.inject.Inject;

public class ActivitiesFragment extends MvpBaseFragment<ActivitiesView, ActivitiesPresenter> implements ActivitiesView, OnRecyclerViewItemClickListener<Activity> {

    private static final String ARG_PROFICIENCY_ID = "ARG_PROFICIENCY_ID";

    @Inject
    ApplicationPreferences applicationPreferences;

    @Inject
    AppRepository appRepository;

    /**
     * Stays null when the fragment has no arguments, for example when it was not created through
     * newInstance.
     */
    String proficiencyId;

    Unbinder unbinder;

    LinearLayoutManager layoutManager;

    ActivitiesAdapter activitiesAdapter;

    @BindView(R.id.view_animator)
    BetterViewAnimator viewAnimator;

    @BindView(R.id.content_view)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_to_refresh_view)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Stays null when the host does not implement the interface, so each use checks it first.
     */
    OnActivitySelectedListener onActivitySelectedListener;

    public interface OnActivitySelectedListener {
        /**
         * ignoreCurrentActivities is false when the only available activity is picked
         * automatically and true when the user taps a row.
         */
        void onActivitySelected(Activity activity, boolean ignoreCurrentActivities);
    }

    /**
     * Putting the id in the arguments bundle lets it come back when the system recreates the
     * fragment.
     */
    public static Fragment newInstance(String proficiencyId) {
        Bundle args = new Bundle();

        args.putString(ARG_PROFICIENCY_ID, proficiencyId);

        Fragment fragment = new ActivitiesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ActivitiesPresenter createPresenter() {
        // Depends on onCreate having already set appRepository and proficiencyId.
        return new ActivitiesPresenter(appRepository, proficiencyId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super clears the three bound view fields so they no longer refer to the
        // destroyed layout.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            proficiencyId = getArguments().getString(ARG_PROFICIENCY_ID);
        }

        // Injection fills applicationPreferences and appRepository through
        // ActivitiesFragment_MembersInjector.
        SeagullApplication.get()
                .getAppComponent()
                .inject(this);
    }

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnActivitySelectedListener) {
            this.onActivitySelectedListener = (OnActivitySelectedListener) activity;
        }
    }


    private void setupViews() {
        layoutManager = new LinearLayoutManager(getActivity());
        activitiesAdapter = new ActivitiesAdapter();
        activitiesAdapter.setOnItemClickListener(this);

        this.recyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        this.recyclerView.setHasFixedSize(true);

        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(activitiesAdapter);

        // The first load passes false, so the full-screen progress child is shown instead of the
        // refresh spinner.
        presenter.fetchActivityList(false);

        // A swipe passes true, so showProgress only turns on the spinner and the current list
        // stays visible while reloading.
        this.swipeRefreshLayout.setOnRefreshListener(() -> presenter.fetchActivityList(true));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_view_wo_toolbar, container, false);
    }

    @Override
    public void showProgress(boolean pullToRefresh) {
        if (pullToRefresh) {
            swipeRefreshLayout.setRefreshing(true);
        } else {
            viewAnimator.setDisplayedChildId(R.id.progress_view);
        }
    }

    @Override
    public void showActivities(List<Activity> dataList) {
        // With exactly one activity and a listener present, that activity is selected at once and
        // the list is never shown. With three items, the title is set and all three are added to
        // the adapter.
        if (dataList.size() == 1 && this.onActivitySelectedListener != null) {
            onActivitySelectedListener.onActivitySelected(dataList.get(0), false);
        } else {
            // Expects the host to be an AppCompatActivity with a support action bar.
            AppCompatActivity parentActivity = (AppCompatActivity) getActivity();
            parentActivity.getSupportActionBar().setTitle(R.string.select_activity_type_title);

            swipeRefreshLayout.setRefreshing(false);
            viewAnimator.setDisplayedChildId(R.id.swipe_to_refresh_view);
            activitiesAdapter.addAll(dataList);
        }
    }

    @Override
    public void showError() {
        // Ends any running refresh and shows the list container again.
        swipeRefreshLayout.setRefreshing(false);
        viewAnimator.setDisplayedChildId(R.id.swipe_to_refresh_view);
    }

    @Override
    public void showEmpty() {
        swipeRefreshLayout.setRefreshing(false);
        // The empty child replaces the list container, so a refresh spinner is not reachable from
        // here.
        viewAnimator.setDisplayedChildId(R.id.empty_view);
    }

    @Override
    public void onItemClick(View view, Activity activity, int position) {
        if (this.onActivitySelectedListener != null) {
            onActivitySelectedListener.onActivitySelected(activity, true);
        }
    }
}
