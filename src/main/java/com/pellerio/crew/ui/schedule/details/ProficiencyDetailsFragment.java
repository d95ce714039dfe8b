/*
 * Shows the details of one scheduled proficiency activity and lets the user act on it. The host
 * passes an activity, a proficiency id, a schedule id and an ITR flag through newInstance.
 * onCreate reads them back and injects the dependencies, and the presenter built from them loads
 * the details once the view exists. The presenter reports back through showProgress, showError,
 * showEmpty and showDetails; showDetails fills the shared fields, then branches on the activity
 * type to reveal only the rows that type uses. User actions lead to a confirmed
 * ready-to-be-assessed change, an assess or notice screen whose OK result closes the host, or an
 * e-learning player URL fetched in a background task.
 */
package com.pellerio.crew.ui.schedule.details;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.R;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.Activity;
import com.pellerio.crew.data.model.ActivityType;
import com.pellerio.crew.data.model.Details;
import com.pellerio.crew.data.model.ElearningList;
import com.pellerio.crew.data.model.Envelope;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.data.remote.exceptions.UnauthorizedException;
import com.pellerio.crew.ui.base.mvp.MvpBaseFragment;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;
import com.pellerio.crew.ui.elearning.ElearningActivity;
import com.pellerio.crew.ui.elearning.list.RetrieveElearningURLTask;
import com.pellerio.crew.ui.notice.details.CompanyNoticeDetailsActivity;
import com.pellerio.crew.ui.schedule.assess.AssessActivity;
import com.pellerio.crew.utils.ConnectionUtils;

import java.io.File;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

/**
 * Acts both as the presenter's view and as the listener for the ready-to-be-assessed switch, so
 * that one listener instance is the one detached and reattached around every programmatic change
 * of the switch.
 */
public class ProficiencyDetailsFragment extends MvpBaseFragment<ProficiencyDetailsView, ProficiencyDetailsPresenter>
        implements ProficiencyDetailsView, CompoundButton.OnCheckedChangeListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate; the two places must use the
     * same constants or the fields stay at their defaults.
     */
    private static final String ARG_ACTIVITY = "ARG_ACTIVITY";
    private static final String ARG_PROFICIENCY_ID = "ARG_PROFICIENCY_ID";
    private static final String ARG_SCHEDULE_ID = "ARG_SCHEDULE_ID";
    private static final String ARG_ITR = "ARG_ITR";
    private static Context context;

    @Inject
    AppRepository appRepository;

    /**
     * Holds the e-learning list subscription from checkElearning; it is replaced on each call.
     */
    @Nullable
    Subscription subscription;

    /**
     * Switches among the progress, error, empty and content children by view id, so exactly one of
     * these states is on screen at a time.
     */
    BetterViewAnimator viewAnimator;

    ScrollView layoutContent;

    /**
     * Each layout and text pair below forms one detail row. The show methods set the text and make
     * the row visible. Only the guidelines and ready-to-assess rows are ever set back to GONE
     * here.
     */
    LinearLayout layoutGuidelines;
    TextView textGuidelines;

    TextView textTitle;
    TextView textCriticalForRank;

    LinearLayout layoutProficiencyPathTop;
    TextView textProficiencyPathTop;

    LinearLayout layoutCertificate;
    TextView textCertificate;

    LinearLayout layoutCountry;
    TextView textCountry;

    LinearLayout layoutFlagState;
    TextView textFlagState;

    LinearLayout layoutCourse;
    TextView textCourseName;

    LinearLayout layoutRank;
    TextView textRank;

    LinearLayout layoutPerformanceEval;
    TextView textPerformanceEvaluation;

    LinearLayout layoutTestType;
    TextView textTestType;

    LinearLayout layoutInstallationType;
    TextView textInstallationType;

    LinearLayout layoutEngine;
    TextView textEngine;

    LinearLayout layoutMinMonth;
    TextView textMinMonth;

    LinearLayout layoutMinGt;
    TextView textMinGt;

    LinearLayout layoutMinKw;
    TextView textKwEngine;

    LinearLayout layoutCompanyNoticeName;
    TextView textCompanyNoticeName;

    LinearLayout layoutActivityTypeName;
    TextView labelActivityTypeName;
    TextView textActivityTypeName;

    LinearLayout layoutTestName;
    TextView textTestName;

    LinearLayout layoutTestMinScore;
    TextView textTestMinScore;

    LinearLayout layoutScores;
    TextView textMinScore;
    TextView textMinCompleted;

    LinearLayout layoutActivityType;
    TextView textActivityType;

    LinearLayout layoutDeadline;
    TextView textDeadline;

    LinearLayout layoutStartDate;
    TextView textStartDate;

    LinearLayout layoutProficiencyPath;
    TextView textProficiencyPath;

    /**
     * The checkbox mirrors the stored ready state for display, while the switch is the control the
     * user changes; both are filled in showOnBoardAssessmentDetails.
     */
    RelativeLayout layoutCriticalRank;
    CheckBox checkReadyToBeAssessed;
    Switch toggleReadyAssess;
    FrameLayout layoutReadyAssess;

    // Elearning player
    FrameLayout layoutPlayElearning;
    Button btnPlayElearning;
    ImageView elearningImageView;

    LinearLayout layoutElearningName;
    TextView textElearningName;

    /**
     * Module id of the HTML5, online-enabled match found by checkElearning; the play button's
     * click handler reads it when clicked, not when the handler is created.
     */
    private String foundElearningModuleId;
    @Inject
    EncryptedApplicationPreferences encryptedApplicationPreferences;
    @Inject
    ApplicationPreferences applicationPreferences;

    FrameLayout layoutAssessProficiency;
    Button btnAssessProficiency;

    FrameLayout layoutViewCompanyNotice;
    Button btnViewCompanyNotice;

    /**
     * One request code is shared by the assess screen and the company notice screen, so
     * onActivityResult treats an OK from either one the same way.
     */
    int REQUEST_CODE = 2435;

    @Inject
    JobManager jobManager;

    Activity activity;

    /**
     * When true, the screen shows the ITR e-learning layout regardless of the activity's type,
     * both for the title and for the detail rows.
     */
    boolean isItr;

    Unbinder unbinder;
    String proficiencyId;
    String scheduleId;

    /**
     * Packs the inputs into the arguments bundle rather than into constructor fields, so the
     * system can recreate the fragment with the same values after a process restart.
     */
    public static Fragment newInstance(Activity activity, String proficiencyId, String scheduleId, boolean isItr) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_ACTIVITY, activity);
        args.putString(ARG_PROFICIENCY_ID, proficiencyId);
        args.putString(ARG_SCHEDULE_ID, scheduleId);
        args.putBoolean(ARG_ITR, isItr);
        Fragment fragment = new ProficiencyDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads activity, proficiencyId, appRepository and jobManager, so it gives a usable presenter
     * only once onCreate has read the arguments and run injection.
     */
    @Override
    public ProficiencyDetailsPresenter createPresenter() {
        return new ProficiencyDetailsPresenter(appRepository, activity, proficiencyId, jobManager);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binds the views to this fragment; the returned Unbinder is kept so onDestroyView can
        // release the bindings before the view goes away.
        unbinder = ButterKnife.bind(this, view);

        // The listener is attached before setupViews asks for data, so the show methods always
        // find it in place when they detach and reattach it.
        toggleReadyAssess.setOnCheckedChangeListener(this);

        setupViews();
    }

    @Override
    public void onDestroyView() {
        // Unbinding comes before super so the bindings are dropped while the view still exists.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Without arguments all four fields stay null or false. The later calls on activity in
        // setupViews and showDetails then depend on the arguments being present.
        if (getArguments() != null) {
            activity = getArguments().getParcelable(ARG_ACTIVITY);
            proficiencyId = getArguments().getString(ARG_PROFICIENCY_ID);
            scheduleId = getArguments().getString(ARG_SCHEDULE_ID);
            isItr = getArguments().getBoolean(ARG_ITR);
        }

        // Injection runs after the arguments are read and before the view is created, so the
        // injected fields are ready when createPresenter and setupViews need them.
        SeagullApplication.get().getAppComponent().inject(this);
    }

    private void setupViews() {
        // Starts the load first; the title below is set straight away and does not wait for the
        // result.
        presenter.fetchDetails(isItr);

        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        // In ITR mode the activity's type is never looked up, so the title is always the
        // e-learning one.
        if (isItr) {
            appCompatActivity.getSupportActionBar().setTitle(R.string.title_elearning_details);
            return;
        }

        ActivityType at = ActivityType.get(activity.getActivityTypeId());
        // An unknown type id leaves the action bar title as the host set it.
        if (at == null) return;

        String title;
        // Maps each known type to its own title string. A type without a case here, though known
        // to ActivityType, gets the generic details title.
        switch (at) {
            case Cbt:
                title = getString(R.string.title_elearning_details);
                break;
            case Ces:
                title = getString(R.string.title_ces_details);
                break;
            case Cst:
                title = getString(R.string.title_cst_details);
                break;
            case Certificate:
                title = getString(R.string.title_cert_details);
                break;
            case Course:
                title = getString(R.string.title_course_details);
                break;
            case Education:
                title = getString(R.string.title_edu_details);
                break;
            case Ppro:
                title = getString(R.string.title_ppro_details);
                break;
            case ServiceRecord:
                title = getString(R.string.title_service_records);
                break;
            case OnBoardAssessment:
                title = getString(R.string.title_onboard_details);
                break;
            case SelfAssessment:
                title = getString(R.string.title_self_details);
                break;
            case CompanyNotice:
                title = getString(R.string.title_company_notice_details);
                break;
            default:
                title = getString(R.string.title_details);
        }

        appCompatActivity.getSupportActionBar().setTitle(title);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or a different request code is ignored. On OK the host finishes with
        // OK too, so the screen that opened it can refresh.
        if (requestCode == REQUEST_CODE && resultCode == android.app.Activity.RESULT_OK) {
            FragmentActivity fa = getActivity();
            if (fa != null) {
                fa.setResult(android.app.Activity.RESULT_OK);
                fa.finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_proficiency_details, container, false);
    }

    @Override
    public void showProgress() {
        viewAnimator.setDisplayedChildId(R.id.progress_view);
    }

    @Override
    public void showError() {
        viewAnimator.setDisplayedChildId(R.id.error_view);
    }

    @Override
    public void showDetails(Details details) {
        // Title, guidelines and the critical-for-rank answer are filled for every type and for ITR
        // before any branching.
        textTitle.setText(details.getProficiencyName());
        // Only a null value hides the guidelines row; an empty string still shows the row with no
        // text.
        if (details.getGuidelines() != null) {
            textGuidelines.setText(details.getGuidelines());
            layoutGuidelines.setVisibility(View.VISIBLE);
        } else {
            layoutGuidelines.setVisibility(View.GONE);
        }
        // Maps the boolean to the localized yes or no string, for example true gives the
        // R.string.yes text.
        textCriticalForRank.setText(getString(details.isCriticalForRank() ? R.string.yes : R.string.no));

        // ITR returns early after switching to the content view, so the type-specific branch below
        // is skipped.
        if (isItr) {
            showItrDetails(details);
            viewAnimator.setDisplayedChildId(R.id.layout_content);
            return;
        }

        ActivityType at = ActivityType.get(activity.getActivityTypeId());
        // An unknown type shows only the shared fields; the content view is still displayed at the
        // end.
        if (at != null) {
            switch (at) {
                case Cbt:
                    showCbtDetails(details);
                    break;
                case Ces:
                    showCesDetails(details);
                    break;
                case Cst:
                    showCstDetails(details);
                    break;
                case Certificate:
                    showCertificateDetails(details);
                    break;
                case Course:
                    showCourseDetails(details);
                    break;
                case Education:
                    showEducationDetails(details);
                    break;
                case Ppro:
                    showPproDetails(details);
                    break;
                case ServiceRecord:
                    showServiceRecordDetails(details);
                    break;
                case OnBoardAssessment:
                    showOnBoardAssessmentDetails(details);
                    break;
                case SelfAssessment:
                    showSelfAssessmentDetails(details);
                    break;
                case CompanyNotice:
                    showCompanyNoticeDetails(details);
                    break;
            }
        }
        viewAnimator.setDisplayedChildId(R.id.layout_content);
    }

    @Override
    public void setAsReadyToBeAssessed() {
        // The presenter calls this once the ready state is saved. It posts the finish to the UI
        // thread, and does nothing if the fragment no longer has a host.
        FragmentActivity fa = getActivity();
        if (fa != null)
            fa.runOnUiThread(() -> {
                fa.setResult(android.app.Activity.RESULT_OK);
                fa.finish();
            });
    }

    @Override
    public void showEmpty() {
        viewAnimator.setDisplayedChildId(R.id.empty_view);
    }

    /**
     * ITR reuses the CBT rows and adds the deadline and start date rows, whose values come
     * straight from Details.
     */
    private void showItrDetails(Details details) {
        showCbtDetails(details);

        layoutDeadline.setVisibility(View.VISIBLE);
        textDeadline.setText(details.getDeadline());

        layoutStartDate.setVisibility(View.VISIBLE);
        textStartDate.setText(details.getStartDate());
    }

    /**
     * The CBT layout only reveals the e-learning image.
     */
    private void showCbtDetails(Details details) {

        elearningImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Looks for the file by name in the app's external downloads folder and reports whether it
     * exists there.
     */
    private boolean isFileExists(String name) {
        File fileToSave = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        if (fileToSave.exists()) {
            return true;
        } else {
            return false;
        }
    }

    private void showCesDetails(Details details) {
        layoutTestType.setVisibility(View.VISIBLE);
        textTestType.setText(details.getTestType());
    }

    /**
     * The activity's type is looked up again to label the row. A Cst type gives the Cst label, any
     * other known type gives the none label, and an unknown type id gives an empty label.
     */
    private void showCstDetails(Details details) {
        String name;

        ActivityType at = ActivityType.get(activity.getActivityTypeId());
        if (at != null) {
            switch (at) {
                case Cst:
                    name = getString(R.string.activityTypeName_cst);
                    break;
                default:
                    name = getString(R.string.activityTypeName_none);
            }
        } else {
            name = "";
        }

        layoutActivityType.setVisibility(View.VISIBLE);
        textActivityType.setText(name);

        layoutActivityTypeName.setVisibility(View.VISIBLE);
        textActivityTypeName.setText(details.getName());
    }

    /**
     * The certificate layout shows three rows: the certificate name, its issuing country and its
     * flag state.
     */
    private void showCertificateDetails(Details details) {
        layoutCertificate.setVisibility(View.VISIBLE);
        textCertificate.setText(details.getName());

        layoutCountry.setVisibility(View.VISIBLE);
        textCountry.setText(details.getIssuingCountry());

        layoutFlagState.setVisibility(View.VISIBLE);
        textFlagState.setText(details.getFlagState());
    }

    private void showCourseDetails(Details details) {
        layoutCourse.setVisibility(View.VISIBLE);
        textCourseName.setText(details.getName());
    }

    /**
     * Education reuses the course row, so both types display the name under the same label.
     */
    private void showEducationDetails(Details details) {
        layoutCourse.setVisibility(View.VISIBLE);
        textCourseName.setText(details.getName());
    }

    private void showPproDetails(Details details) {
        layoutPerformanceEval.setVisibility(View.VISIBLE);
        textPerformanceEvaluation.setText(details.getFormName());
    }

    private void showServiceRecordDetails(Details details) {

        layoutInstallationType.setVisibility(View.VISIBLE);
        textInstallationType.setText(details.getInstallationTypeName());

        layoutRank.setVisibility(View.VISIBLE);
        textRank.setText(details.getRankName());

        layoutMinMonth.setVisibility(View.VISIBLE);
        // The numeric fields go through String.valueOf, because setText with an int would be read
        // as a resource id.
        textMinMonth.setText(String.valueOf(details.getMinimumMonths()));

        layoutEngine.setVisibility(View.VISIBLE);
        textEngine.setText(String.valueOf(details.getEngineTypeName()));

        layoutMinGt.setVisibility(View.VISIBLE);
        textMinGt.setText(String.valueOf(details.getMinimumGT()));

        layoutMinKw.setVisibility(View.VISIBLE);
        textKwEngine.setText(String.valueOf(details.getMinimumKW()));

    }

    private void showOnBoardAssessmentDetails(Details details) {

        layoutProficiencyPathTop.setVisibility(View.VISIBLE);
        // Appends a single backslash to the path, for example "Deck\Navigation" is shown as
        // "Deck\Navigation\".
        textProficiencyPathTop.setText(details.getProficiencyPath() + "\\");

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The preference defaults to true, so the ready-to-assess controls show unless that key
        // has been stored as false.
        boolean readyToBeAssessedEnabled = sharedPreferences.getBoolean("ReadyToBeAssessedEnabled", true);
        if (readyToBeAssessedEnabled) {
            checkReadyToBeAssessed.setVisibility(View.VISIBLE);
            checkReadyToBeAssessed.setChecked(details.isReadyToBeAssessed());
            if (details.isReadyToBeAssessed()) {
                // The listener is detached around setChecked, so setting the stored state does not
                // open the confirmation dialog from onCheckedChanged. Both branches differ only in
                // the checked value.
                toggleReadyAssess.setOnCheckedChangeListener(null);
                toggleReadyAssess.setChecked(true);
                toggleReadyAssess.setOnCheckedChangeListener(this);
                layoutReadyAssess.setVisibility(View.VISIBLE);
            } else {
                toggleReadyAssess.setOnCheckedChangeListener(null);
                toggleReadyAssess.setChecked(false);
                toggleReadyAssess.setOnCheckedChangeListener(this);
                layoutReadyAssess.setVisibility(View.VISIBLE);
            }
        } else {
            // When the feature is turned off, the container, the checkbox and the switch are each
            // hidden.
            layoutReadyAssess.setVisibility(View.GONE);
            checkReadyToBeAssessed.setVisibility(View.GONE);
            toggleReadyAssess.setVisibility(View.GONE);
        }


    }

    private void showSelfAssessmentDetails(Details details) {

        layoutProficiencyPathTop.setVisibility(View.VISIBLE);
        textProficiencyPathTop.setText(details.getProficiencyPath() + "\\");
        layoutAssessProficiency.setVisibility(View.VISIBLE);

        btnAssessProficiency.setVisibility(View.VISIBLE);
        // Opens the assess screen for this schedule and activity id. Its OK result comes back
        // through onActivityResult, which closes the host.
        btnAssessProficiency.setOnClickListener(v -> AssessActivity.startForResult(this, REQUEST_CODE, scheduleId, activity.getActivityId()));
    }

    private void showCompanyNoticeDetails(Details details) {

        layoutCompanyNoticeName.setVisibility(View.VISIBLE);
        textCompanyNoticeName.setText(details.getName());

        layoutViewCompanyNotice.setVisibility(View.VISIBLE);
        // The click handler captures this Details object, so the notice screen gets the same data
        // that was shown when the button was set up.
        btnViewCompanyNotice.setOnClickListener(v -> CompanyNoticeDetailsActivity.startForResult(this, REQUEST_CODE, details, scheduleId));

    }


    /**
     * Fetches the e-learning list and looks for modules whose module number equals the given one.
     * It then sets the play button's click handler according to whether the match is HTML5 and
     * enabled online.
     */
    private void checkElearning(String activityModuleNumber) {
        subscription = appRepository
                .getElearningList()
                .subscribe(new Subscriber<Envelope<List<ElearningList>>>() {
                    @Override
                    public void onCompleted() {
                        Timber.d("Proficiencies fetched.");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        boolean unauthorized = throwable instanceof UnauthorizedException;

                        throwable.printStackTrace();
                    }

                    @Override
                    public void onNext(Envelope<List<ElearningList>> envelope) {

                        // A failed envelope is only logged; the data is still read below.
                        if (!envelope.isSuccess()) {
                            Log.e("Envelope", "Failiure");
                        }

                        List<ElearningList> elearnings = envelope.getData().getContent();

                        // Walks the whole list without stopping at the first match. If several
                        // modules match, the last one decides the click handler, and
                        // foundElearningModuleId keeps the last playable match.
                        for (int i = 0; i <= elearnings.size() - 1; i++) {
                            // Only act on the Elearning module matching the activity's module number

                            if (elearnings.get(i).getModuleNumber().equals(activityModuleNumber)) {
                                Log.e("Found MATCH",elearnings.get(i).getName());
                                // Only a module that is both HTML5 and enabled online makes the
                                // button visible and playable. The connection is checked at click
                                // time, so going offline later shows the offline dialog instead of
                                // starting a request.
                                if ((elearnings.get(i).getIsHTML5() == true) && elearnings.get(i).getEnabledOnline() == true) {
                                    Log.e("IShtml", String.valueOf(elearnings.get(i).getIsHTML5()));
                                    Log.e("EnabledOnline", String.valueOf(elearnings.get(i).getEnabledOnline()));
                                    foundElearningModuleId = elearnings.get(i).getModuleId();
                                    btnPlayElearning.setVisibility(View.VISIBLE);
                                    btnPlayElearning.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (ConnectionUtils.isConnected(getContext())) {
                                                playElearning(foundElearningModuleId);
                                            } else {
                                                showOfflineMessage();
                                            }
                                        }
                                    });
                                } else {
                                    // The other two cases only replace the click handler and leave
                                    // the button's visibility unchanged. An HTML5 module not
                                    // enabled online explains that, and a non-HTML5 module
                                    // explains that it cannot play.
                                    if ((elearnings.get(i).getIsHTML5() == true)) {
                                        btnPlayElearning.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                elearningNotEnabledOnline();
                                            }
                                        });
                                    } else {
                                        btnPlayElearning.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                elearningNotHTML5();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private void playElearning(String moduleId) {
            // disable button for 5 seconds to prevent clicking multiple times

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    btnPlayElearning.setEnabled(true);
                }
            }, 5000);
            btnPlayElearning.setEnabled(false);

            // The stored company, user name and password are read each time and sent with the
            // module id to the URL request.
            String tenantID = encryptedApplicationPreferences.getUserCredentials().getCompany();
            String username = encryptedApplicationPreferences.getUserCredentials().getUser();
            String password = encryptedApplicationPreferences.getUserCredentials().getPassword();
            String BaseURL;

            SharedPreferences sharedPreferences;
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            // A stored web API path is used only when it is longer than one character. An unset
            // value or a one-character value such as "/" falls back to the built-in base URL.
            if (sharedPreferences.getString("PathToWebApi", "").length() > 1) {
                BaseURL = sharedPreferences.getString("PathToWebApi", "");
            } else {
                BaseURL = "https://webapi.example/";
            }
            Log.e("Base URL:", BaseURL);

            Log.i("Moduleid: ", moduleId);
            // The task receives its inputs by position: tenant, user name, password, module id,
            // base URL. It must read them in that order.
            String getElearningURLdata[] = new String[]{tenantID, username, password, moduleId, BaseURL};
            new RetrieveElearningURLTask() {
                @Override
                protected void onPostExecute(String result) {

                // The result is handled here, on the main thread, once the task has finished, so
                // the click does not wait for the network. A failed task or a fragment that has
                // left its activity launches nothing.
                if (result == null || !isAdded()) return;
                // Expects a JSON object whose ResponseData object has a Content string, which is
                // used as the player URL. A missing key throws JSONException, which is only
                // printed, so nothing is launched.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject responseData = jsonObject.getJSONObject("ResponseData");
                    String vURL = responseData.getString("Content");
                    Log.i("URL", vURL);
                    // The intent is built from the application context, which is why
                    // FLAG_ACTIVITY_NEW_TASK is added before it is started.
                    final Intent elearningIntent = new Intent(getActivity().getApplicationContext(), ElearningActivity.class);
                    elearningIntent.putExtra("URL",vURL);
                    elearningIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(elearningIntent);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                }
            }.execute(getElearningURLdata);


    }

    /**
     * Shows a plain informational dialog. The OK handler is empty, so the button only closes the
     * dialog; the other two dialogs below work the same way with different messages.
     */
    private void showOfflineMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.elearning_no_network_heading);
        builder.setMessage(R.string.elearning_no_network_message);
        builder.setIcon(R.drawable.ic_elearning);
        builder.setPositiveButton(
                R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {}
                });
        builder.show();
    }

    private void elearningNotEnabledOnline() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.elearning_not_available_heading);
        builder.setMessage(R.string.elearning_not_available_enabledonline_message);
        builder.setIcon(R.drawable.ic_elearning);
        builder.setPositiveButton(
                R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {}

                });
        builder.show();
    }

    private void elearningNotHTML5() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.elearning_not_available_heading);
        builder.setMessage(R.string.elearning_not_available_html5_message);
        builder.setIcon(R.drawable.ic_elearning);
        builder.setPositiveButton(
                R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {}
                });
        builder.show();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every user change of the switch asks for confirmation, which back or an outside tap
        // cannot dismiss. Yes sends the new state to the presenter. No puts the switch back
        // without firing this listener again.
        if (isChecked) {
            // Switch has been activated
            Log.d("Ready to be assessed :", "Checked");
            // Shown when the switch turns on. Yes sends true with the proficiency and schedule ids
            // to the presenter, and No switches it back off.
            new MaterialDialog.Builder(getContext())
                    .content(R.string.dialog_ready_to_assess_on)
                    .cancelable(false)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive((aDialog, action) -> presenter.setReadyToBeAssessed(getContext(), proficiencyId, scheduleId, true))
                    .onNegative((aDialog, action) -> {
                        // The listener is detached while the switch is reverted, or reverting it
                        // would call this method again and open the opposite dialog.
                        toggleReadyAssess.setOnCheckedChangeListener(null);
                        toggleReadyAssess.setChecked(false);
                        toggleReadyAssess.setOnCheckedChangeListener(this);
                    })
                    .show();

        } else {
            // Switch has been deactivated
            Log.d("Ready to be assessed :", " Not Checked");
            // Mirrors the enable case: Yes sends false to the presenter, and No turns the switch
            // back on without firing the listener.
            new MaterialDialog.Builder(getContext())
                    .content(R.string.dialog_ready_to_assess_off)
                    .cancelable(false)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive((aDialog, action) -> presenter.setReadyToBeAssessed(getContext(), proficiencyId, scheduleId, false))
                    .onNegative((aDialog, action) -> {
                        toggleReadyAssess.setOnCheckedChangeListener(null);
                        toggleReadyAssess.setChecked(true);
                        toggleReadyAssess.setOnCheckedChangeListener(this);
                    })
                    .show();

        }
    }
}
