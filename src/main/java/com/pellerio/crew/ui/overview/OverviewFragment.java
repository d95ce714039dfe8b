/*
 * Shows the user's overview: full name, installation type, rank, and a circular progress bar with
 * percent text. It reads these from application preferences each time the fragment resumes.
 * Dependencies are injected in onCreate, views are bound in onCreateView and unbound in
 * onDestroyView. If the host activity implements NotificationsUpdater, it is asked to refresh
 * notifications once the view exists. The settings and about icons open their activities.
 */
package com.pellerio.crew.ui.overview;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.joanzapata.iconify.widget.IconTextView;
import com.pellerio.crew.R;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.Overview;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.ui.about.AboutActivity;
import com.pellerio.crew.ui.common.widget.CircularProgressBar;
import com.pellerio.crew.ui.settings.SettingsActivity;

import javax.inject.Inject;

public class OverviewFragment extends Fragment {

    @Inject ApplicationPreferences applicationPreferences;

    @Inject AppRepository appRepository;

    @BindView(R.id.settings_view)
    IconTextView settingsView;

    @BindView(R.id.about_view)
    IconTextView aboutView;

    @BindView(R.id.progress_bar)
    CircularProgressBar progressBar;

    @BindView(R.id.percent_view_text)
    TextView percentView;

    @BindView(R.id.desc_view)
    TextView descView;

    @BindView(R.id.name_view)
    TextView nameView;

    @BindView(R.id.type_view)
    TextView typeView;

    /**
     * Set only when the host activity implements the interface; otherwise it stays null and no
     * refresh is requested.
     */
    NotificationsUpdater notificationsUpdater;

    /**
     * The overview last read from preferences, refreshed on every resume.
     */
    Overview overview;

    /**
     * Handle returned by binding, needed to clear the view fields in onDestroyView.
     */
    Unbinder unbinder;

    public static Fragment newInstance() {
        return new OverviewFragment();
    }

    @OnClick(R.id.settings_view)
    public void onSettingsClicked() {
        SettingsActivity.start(getContext());
    }

    @OnClick(R.id.about_view)
    public void onAboutClicked() {
        AboutActivity.start(getContext());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before onCreateView and onResume use the injected preferences.
        SeagullApplication.get().getAppComponent().inject(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves notificationsUpdater null.
        if (activity instanceof NotificationsUpdater) {
            notificationsUpdater = (NotificationsUpdater) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Mirrors each progress update into the percent text, e.g. a progress of 75 shows "75".
        progressBar.setOnProgressUpdateListener(p -> percentView.setText(String.valueOf(p)));

        if (notificationsUpdater != null) {
            notificationsUpdater.updateNotifications();
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is cleared before unbinding, because it writes to percentView, which unbind
        // sets to null.
        progressBar.setOnProgressUpdateListener(null);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereading on every resume shows any overview saved to preferences since the fragment was
        // last visible.
        overview = applicationPreferences.getOverview();
        // Joins the names with one space; a null part prints as "null".
        nameView.setText(String.format("%s %s", overview.getFirstname(), overview.getLastname()));
        descView.setText(overview.getInstallationType());
        typeView.setText(overview.getRank());
        progressBar.setValue(overview.getCompletedReqPercent());
    }
}
