/*
 * Hosts the proficiency detail flow for one schedule and chooses the first fragment from the ITR
 * flag carried in the intent. ITR schedules open ProficiencyDetailsFragment directly. Others show
 * ActivitiesFragment, whose selection callback either hands e-learning style activities to the
 * application or pushes a detail fragment onto the back stack. The keepStack flag set by that
 * callback decides whether up and back walk the back stack or close the screen. A back-stack
 * listener, registered in setupViews and removed in onDestroy, restores the list title when the
 * stack empties.
 */
package com.pellerio.crew.ui.schedule.details;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import com.pddstudio.preferences.encrypted.EncryptedPreferences;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.q42.qlassified.Qlassified;
import com.pellerio.crew.R;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.model.Activity;
import com.pellerio.crew.data.model.Schedule;
import com.pellerio.crew.ui.overview.OverviewPresenter;
import com.pellerio.crew.ui.schedule.activities.ActivitiesFragment;
import com.pellerio.crew.ui.schedule.details.apiRequests.getElearningDetailsAPI;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProficiencyDetailsActivity extends AppCompatActivity
        implements ActivitiesFragment.OnActivitySelectedListener,
        FragmentManager.OnBackStackChangedListener

{

    /**
     * Extra keys. startForResult fills only the proficiency-id and ITR keys, and initData reads
     * the same two.
     */
    public final static String ARG_PROFICIENCY_ID = "ARG_PROFICIENCY_ID";
    public final static String ARG_IS_ITR = "ARG_ITR";
    public final static String ARG_SCHEDULE_ID = "ARG_SCHEDULE_ID";
    public final static String ARG_ACTIVITY = "ARG_ACTIVITY";

    /**
     * isItr selects the starting fragment; keepStack starts false and is changed only by
     * onActivitySelected.
     */
    boolean isItr;
    boolean keepStack;

    String scheduleId;

    OverviewPresenter overviewPresenter;

    private StorIOSQLite storIOSQLite;
    private StorIOSQLite storIOSQLite2;

    private ProficiencyDetailsPresenter presenter;

    /**
     * The schedule's id travels under ARG_PROFICIENCY_ID and is read back into scheduleId. Any
     * intent that opens this screen must put the schedule id under that key, or initData throws.
     */
    public static void startForResult(Fragment fragment, int requestCode, Schedule schedule) {
        Intent intent = new Intent(fragment.getContext(), ProficiencyDetailsActivity.class);
        intent.putExtra(ARG_PROFICIENCY_ID, schedule.getScheduleId());
        intent.putExtra(ARG_IS_ITR, schedule.isItr());
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must come before setupViews, which reads isItr and scheduleId to pick and build
        // the first fragment.
        super.onCreate(savedInstanceState);
        initData();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in setupViews so the fragment manager no longer calls back
        // into this activity.
        getSupportFragmentManager().removeOnBackStackChangedListener(this);

        super.onDestroy();
    }

    private void initData() {
        scheduleId = getIntent().getStringExtra(ARG_PROFICIENCY_ID);

        // A missing id is a hard failure, since neither starting fragment can be built without it.
        if (scheduleId == null) {
            throw new RuntimeException("ProficiencyId cannot be null!");
        }

        // The fallback is the field's current value, false on a fresh instance, so a missing extra
        // means the non-ITR activity list.
        isItr = getIntent().getBooleanExtra(ARG_IS_ITR, isItr);
    }

    private void setupViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportFragmentManager().addOnBackStackChangedListener(this);

        // replace without addToBackStack leaves the back stack empty, so the first fragment is the
        // screen's root.
        if (isItr) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content,
                            ProficiencyDetailsFragment
                                    .newInstance(null,
                                            scheduleId,
                                            null,
                                            true)
                    )
                    .commit();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, ActivitiesFragment.newInstance(scheduleId))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Example: with keepStack true and one detail fragment on the stack, up pops back to the
        // list. With zero entries, or whenever keepStack is false, up finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            if (keepStack) {
                if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportFragmentManager().popBackStack();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivitySelected(Activity activity, boolean keepStack) {
        this.keepStack = keepStack;
        // Matching is on the exact display-name text. An activity with any other name, including a
        // different letter case, takes the in-screen detail path.
        if (activity.getActivityTypeDisplayName().equals("Computer based training") || activity.getActivityTypeDisplayName().equals("E-learning")) {

            // These types leave this screen through the application object, and nothing is pushed
            // onto this activity's back stack.
            SeagullApplication.get().openElearningDetails(activity, isItr, activity.getActivityId());
        } else {
            // addToBackStack(null) makes this detail fragment poppable. Up, back and
            // onBackStackChanged rely on that to return to the list.
            getSupportFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(android.R.id.content,
                            ProficiencyDetailsFragment
                                    .newInstance(activity,
                                            activity.getActivityId(),
                                            scheduleId,
                                            false)
                    )
                    .addToBackStack(null)
                    .commit();
        }
    }


    private String key = "";
    public static final String ENCRYPTED = "encrypted.prefs";


    private String getElearningDetails(String id) {
        if (key.equals("")) {
            key = Qlassified.Service.getString("encryptionkey");
        }

        EncryptedPreferences.Builder builder = new EncryptedPreferences.Builder(getApplicationContext())
                .withPreferenceName(ENCRYPTED)
                .withEncryptionPassword(key);
        EncryptedPreferences encryptedPreferences = builder.build();

        String company = encryptedPreferences.getString("company", "");
        String username = encryptedPreferences.getString("email", "");
        String password = encryptedPreferences.getString("password", "");


        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        String baseurl = "";
        if (preferences.getString("PathToWebApi", "").length() > 1) {
            baseurl = preferences.getString("PathToWebApi", "");
        } else {
            baseurl = "https://webapi.example/Sta40WebApi/";
        }
        Log.e("BaseURL", baseurl);

        String[] params = {company, username, password, baseurl, id};

        String Status = "";
        String ElearningResponseD = "";

        getElearningDetailsAPI getElearningDetails = new getElearningDetailsAPI();
        try {
            String responstring = getElearningDetails.execute(params).get();

            JSONObject jsonOBJ;
            try {
                jsonOBJ = new JSONObject(responstring);
                Status = jsonOBJ.getString("Status");
                Log.e("Status", Status);
                if (Status.equals("SUCCESS")) {
                    JSONObject data = jsonOBJ.getJSONObject("ResponseData");
                    ElearningResponseD = data.getString("Content");
                    JSONObject elearnings = new JSONObject(ElearningResponseD);
                    String Id = elearnings.getString("Id");
                    String ElearningId = elearnings.getString("ElearningId");
                    String ProficiencyName = elearnings.getString("ProficiencyName");
                    String CriticalForRank = elearnings.getString("CriticalForRank");
                    String Guidelines = elearnings.getString("Guidelines");
                    String Number = elearnings.getString("Number");
                    String Name = elearnings.getString("Name");
                    String Path = elearnings.getString("Path");
                    String MinimumScorePercentage = elearnings.getString("MinimumScorePercentage");
                    String MinimumCompleted = elearnings.getString("MinimumCompleted");
                    Log.e("ElearningResponseD", ElearningId);
                } else {
                    ElearningResponseD = "";
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
                ElearningResponseD = "";
            }
        } catch (InterruptedException ex) {
            ElearningResponseD = "";
            ex.printStackTrace();
        } catch (ExecutionException ex) {
            ElearningResponseD = "";
            ex.printStackTrace();
        }

        return ElearningResponseD;
    }

    /**
     * When keepStack is false, back closes the screen even if detail fragments are stacked. When
     * it is true, the default handling pops the stack first and finishes only once the stack is
     * empty.
     */
    @Override
    public void onBackPressed() {
        if (!keepStack) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackStackChanged() {
        // An empty stack means the activity list is showing again, so its title is put back.
        // Pushes and pops that leave entries on the stack leave the title untouched.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            getSupportActionBar().setTitle(R.string.select_activity_type);
        }
    }

}
