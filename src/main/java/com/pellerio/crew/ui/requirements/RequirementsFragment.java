/*
 * Shows the user's proficiency list as the view that RequirementsPresenter drives. The layout is
 * inflated in onCreateView, and its views are bound and configured in onViewCreated. setupViews
 * then starts the first load and wires pull-to-refresh to a reload. The presenter calls back into
 * showProgress, showProficiencies or showEmpty, which switch the BetterViewAnimator between its
 * progress, list and empty children and stop the refresh spinner.
 */
package com.pellerio.crew.ui.requirements;

import android.app.Activity;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pellerio.crew.R;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.Proficiency;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.ui.base.OnRecyclerViewItemClickListener;
import com.pellerio.crew.ui.base.mvp.MvpBaseFragment;
import com.pellerio.crew.ui.common.itemdecorations.DividerDecoration;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;
import com.pellerio.crew.ui.overview.NotificationsUpdater;
import com.pellerio.crew.utils.ConnectionUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RequirementsFragment extends MvpBaseFragment<RequirementsView, RequirementsPresenter>
        implements RequirementsView, OnRecyclerViewItemClickListener<Proficiency> {

    public static Fragment newInstance() {
        return new RequirementsFragment();
    }

    @Inject ApplicationPreferences applicationPreferences;
    @Inject AppRepository appRepository;

    @BindView(R.id.view_animator) BetterViewAnimator viewAnimator;
    @BindView(R.id.content_view) RecyclerView recyclerView;
    @BindView(R.id.swipe_to_refresh_view) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.toolbar) Toolbar toolbar;

    LinearLayoutManager layoutManager;
    ProficienciesAdapter proficienciesAdapter;

    Unbinder unbinder;

    /**
     * Set only when the host activity implements NotificationsUpdater; otherwise it stays null.
     */
    NotificationsUpdater notificationsUpdater;

    @Override
    public RequirementsPresenter createPresenter() {
        return new RequirementsPresenter(appRepository);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof NotificationsUpdater) {
            notificationsUpdater = (NotificationsUpdater) activity;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Unbinder is kept so onDestroyView can drop the view references, because the fragment
        // can outlive its view.
        unbinder = ButterKnife.bind(this, view);

        setupViews();
    }

    @Override
    public void onDestroyView() {
        // Clears the bound views before the superclass tears the view down; any later use of
        // viewAnimator or the other views would find null.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills applicationPreferences and appRepository through the application's Dagger
        // component.
        SeagullApplication.get().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_recycler_view, container, false);
    }

    private void setupViews() {
        toolbar.setTitle(R.string.requirements_screen_title);

        layoutManager = new LinearLayoutManager(getActivity());
        proficienciesAdapter = new ProficienciesAdapter();
        proficienciesAdapter.setOnItemClickListener(this);
        // Stable ids come from getItemId, which uses each proficiency's hash code.
        proficienciesAdapter.setHasStableIds(true);

        recyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        // Tells the RecyclerView that adapter changes don't alter its own size, which saves layout
        // passes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(proficienciesAdapter);

        // The first load passes false, so showProgress uses the full-screen progress child; the
        // refresh listener below passes true and uses the swipe spinner instead.
        presenter.fetchProficiencies(false);

        swipeRefreshLayout.setOnRefreshListener(() -> presenter.fetchProficiencies(true));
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
    public void showProficiencies(List<Proficiency> proficiencies) {
        swipeRefreshLayout.setRefreshing(false);
        viewAnimator.setDisplayedChildId(R.id.swipe_to_refresh_view);
        proficienciesAdapter.addAll(proficiencies);
    }

    @Override
    public void showError() {
        swipeRefreshLayout.setRefreshing(false);
        // On error the list child stays visible with whatever rows it already holds.
        viewAnimator.setDisplayedChildId(R.id.swipe_to_refresh_view);
    }

    @Override
    public void showEmpty() {
        swipeRefreshLayout.setRefreshing(false);

        // When connected, an empty list goes to the adapter and the list child stays visible,
        // where the header row still shows. Offline, the dedicated empty view is shown.
        if (ConnectionUtils.isConnected(getContext())) {
            viewAnimator.setDisplayedChildId(R.id.swipe_to_refresh_view);
            proficienciesAdapter.addAll(new ArrayList<>());
        } else {
            viewAnimator.setDisplayedChildId(R.id.empty_view);
        }
    }

    @Override
    public void onItemClick(View view, Proficiency item, int position) {
    }
}
