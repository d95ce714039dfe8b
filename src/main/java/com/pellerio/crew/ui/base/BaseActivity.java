/*
 * Base activity that initializes TrueTime off the main thread, tracks connectivity with a
 * broadcast receiver and shows or hides the sync banner. It also checks a maintenance window
 * stored in default SharedPreferences. The receiver is registered in onCreate and unregistered in
 * onDestroy. checkIfMaintenance runs on every resume and again 10 s later; while the window is
 * open it reposts itself and sends the user to LoginActivity. Before the window it shows a banner
 * once the stored show time has passed. maintenanceHandler is cleared in onPause and onDestroy, so
 * no check fires while the activity is paused.
 */
package com.pellerio.crew.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.instacart.library.truetime.TrueTime;
import com.joanzapata.iconify.widget.IconTextView;
import com.roughike.bottombar.BottomBar;
import com.pellerio.crew.R;
import com.pellerio.crew.ui.common.widget.SyncView;
import com.pellerio.crew.ui.login.LoginActivity;
import com.pellerio.crew.utils.ConnectionUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

/**
 * Base class for all activities.
 */
public class BaseActivity extends AppCompatActivity {
    SyncView syncView;

    /**
     * Set by BaseActivity_ViewBinding from R.id.bottom_bar; onInternetAvailable dereferences it,
     * so it must be bound first.
     */
    BottomBar bottomBar;

    /**
     * Starts true and is cleared on resume when offline or on a disconnect broadcast; subclasses
     * can read it.
     */
    protected boolean isInternetAvailable = true;
    private ConnectivityChangeReceiver connectivityChangeReceiver = new ConnectivityChangeReceiver();
    /**
     * Created with the activity on the main thread, so the checks it posts run on that thread; it
     * holds every pending maintenance check.
     */
    private final Handler maintenanceHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialization runs off the main thread; if it fails, checkIfMaintenance falls back to
        // the device clock.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // get timestamp
                try {
                    TrueTime.build().initialize();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Connectivity broadcasts are sticky, so registering delivers the current state at once;
        // the receiver skips that first delivery.
        registerReceiver(connectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(connectivityChangeReceiver);
        maintenanceHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        maintenanceHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // get timestamp
                try {
                    TrueTime.build().initialize();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Because the receiver ignores the initial sticky broadcast, this is where being offline
        // at startup is detected.
        if (!ConnectionUtils.isConnected(this)) {
            showSyncView();
            Toast.makeText(getApplicationContext(), "Did detect", Toast.LENGTH_SHORT).show();
            isInternetAvailable = false;
        }

        checkIfMaintenance();
        // Outside the window, this second check is the last one; only a check that finds the
        // window open posts another.
        maintenanceHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkIfMaintenance();
            }
        }, 10000);
    }

    /**
     * Does nothing in layouts without sync_view; when sync_view exists, mode_view, sync_date_view
     * and refresh_view are assumed to exist too.
     */
    private void showSyncView() {
        final SyncView syncView = findViewById(R.id.sync_view);
        if (syncView != null) {
            syncView.show();
            TextView modeView = findViewById(R.id.mode_view);
            TextView syncDateView = findViewById(R.id.sync_date_view);
            IconTextView refreshView = findViewById(R.id.refresh_view);

            modeView.setText(R.string.in_offline_mode);
            syncDateView.setText("");
            refreshView.setText("{fa-refresh}");
            refreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    syncView.onRefreshClicked();
                }
            });
        }
    }

    protected void onInternetNotAvailable() {
        isInternetAvailable = false;
        showSyncView();
    }

    protected void onInternetAvailable() {
        isInternetAvailable = true;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // While maintenance is planned, checkIfMaintenance decides the banner instead of it simply
        // being hidden.
        if(preferences.getString("maintentancePlanned","").equals("true")){

            checkIfMaintenance();
        }else{
            hideSyncView();
        }

        // This needs bottomBar to be bound and to have at least four tabs.
        bottomBar.setEnabled(true);
        bottomBar.getTabAtPosition(1).setEnabled(true);
        bottomBar.getTabAtPosition(2).setEnabled(true);
        bottomBar.getTabAtPosition(3).setEnabled(true);
        // A fifth tab is optional and is enabled only when it exists.
        if(bottomBar.getTabCount() > 4) {
            bottomBar.getTabAtPosition(4).setEnabled(true);
        }
    }

    /**
     * Hides the banner only while connected, so the offline banner stays up when the network is
     * down.
     */
    private void hideSyncView() {
        final SyncView syncView = findViewById(R.id.sync_view);
        if (syncView != null) {
            if (ConnectionUtils.isConnected(this))
                syncView.hide();
        }
    }

    // Checks the maintenance period and shows the maintenance alert
    void checkIfMaintenance(){
        // Prefer TrueTime over the device clock when it is available.
        Long timeInMili = System.currentTimeMillis();
        try {
             // If this throws, the device time set above is kept.
             timeInMili = TrueTime.now().getTime();
            Log.e("Actual time is:", TrueTime.now().toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
         final SyncView syncView = findViewById(R.id.sync_view);
        TextView modeView = findViewById(R.id.mode_view);
        TextView syncDateView = findViewById(R.id.sync_date_view);
        IconTextView refreshView = findViewById(R.id.refresh_view);
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        // Both bounds default to 0 when never stored.
        Long startTime = preferences.getLong("maintentanceStartTime", 0L);
        Long endTime = preferences.getLong("maintentanceEndTime", 0L);

        Log.e("Maintenance", "Checking for maintenance...");
        Log.e("Maintenance",  startTime + ":" + timeInMili+ ":" + endTime);

        // The planned flag is stored as the string "true", not as a boolean.
        if(preferences.getString("maintentancePlanned","").equals("true")){
            // The window opens 15 s early and excludes its end: with start 1,000,000 ms and end
            // 2,000,000 ms it covers 985,000 < now < 2,000,000.
            if((startTime-15000 < timeInMili && timeInMili < endTime)){
                // Maintenance is running: send the user back to the login screen

                Log.e("Maintenance", "Maintenance is NOW!!!!");

                // Each run inside the window posts the next one, so checks repeat every 10 s until
                // the window closes. One check is pending at a time, and none while paused.
                maintenanceHandler.removeCallbacksAndMessages(null);
                maintenanceHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkIfMaintenance();
                    }
                }, 10000);

                if (syncView != null) {
                    // Only activities whose layout has sync_view are redirected; NEW_TASK with
                    // CLEAR_TOP removes activities above an existing LoginActivity in its task.
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }else{
                // This branch covers every time outside the window while the flag is "true".
                Log.e("Maintenance", "Maintenance is planned soon!!!!");
                // Show the maintenance banner

                 Long showBannerAt = preferences.getLong("maintentanceStartShow",0L);
                 // A missing show time defaults to 0, so the banner then appears whenever this
                 // branch runs.
                 if(showBannerAt < timeInMili){
                        if (syncView != null) {
                            syncView.show();
                            syncView.setBackgroundColor(getResources().getColor(R.color.seagull_maintenance));

                            modeView.setText(getString(R.string.base_maintenance_planned));

                            // Times use the pattern dd/MM/yyyy HH:mm in the device's default time
                            // zone.
                            syncDateView.setText("From " + sdf.format(new Date(startTime)) + " to " + sdf.format(new Date(endTime)) );


                            refreshView.setText("{fa-question-circle}");
                            refreshView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                                    builder.setTitle(getString(R.string.base_maintenance_planned));
                                    // String.replace substitutes every %start% and %end% in the
                                    // stored template.
                                    builder.setMessage(preferences.getString("PreMaintenanceMessage","")
                                            .replace("%start%", sdf.format(new Date(startTime)))
                                            .replace("%end%", sdf.format(new Date(endTime)))
                                    );
                                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    builder.show();

                                }
                            });

                        }
                    }else{

                         hideSyncView();
                     }
            }
        }else{
            Log.e("Maintenance", "No maintenance is planned!!!!");
            // No maintenance
            hideSyncView();
            // Views missing from the layout make setText throw; the exception is caught so the
            // check still completes.
            try
            {
                // Restores the offline-mode texts and refresh action that the maintenance banner
                // replaced, so a later offline banner reads correctly.
                modeView.setText(R.string.in_offline_mode);
                syncDateView.setText("");
                refreshView.setText("{fa-refresh}");
                refreshView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        syncView.onRefreshClicked();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public class ConnectivityChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Skipping the initial sticky delivery means only real connectivity changes toggle the
            // banner and tabs.
            if (!isInitialStickyBroadcast()) {
                Timber.d("Network connectivity changed.");
                if (ConnectionUtils.isConnected(BaseActivity.this)) {
                    onInternetAvailable();
                } else {
                    onInternetNotAvailable();
                }
            }
        }
    }
}
