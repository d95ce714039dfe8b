/*
 * Shows a list of games fetched from a web API using company, email and password read from
 * encrypted preferences. On view creation it runs apiGetGameList and parses the JSON array it
 * returns into GameList items, held in gamesCurrentSaved and a fresh adapter. It then calls
 * GameListPresenter.fetchGames, which calls back through the GameListView methods to switch the
 * BetterViewAnimator between its progress, list and empty children. ButterKnife binds the views in
 * onViewCreated and nulls them in onDestroyView, so any callback that touches them has to run
 * while the view exists. A pull on the swipe layout repeats the whole request, and tapping a row
 * stores that game's details in default preferences before GameDetailsActivity opens.
 */
package com.pellerio.crew.ui.games;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pddstudio.preferences.encrypted.EncryptedPreferences;
import com.q42.qlassified.Qlassified;
import com.pellerio.crew.R;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.data.model.GameList;
import com.pellerio.crew.data.prefs.ApplicationPreferences;
import com.pellerio.crew.data.prefs.EncryptedApplicationPreferences;
import com.pellerio.crew.data.remote.AppSyncDataStore;
import com.pellerio.crew.ui.base.OnRecyclerViewItemClickListener;
import com.pellerio.crew.ui.base.mvp.MvpBaseFragment;
import com.pellerio.crew.ui.common.itemdecorations.DividerDecoration;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;
import com.pellerio.crew.ui.games.apiRequests.apiGetGameList;
import com.pellerio.crew.ui.games.gamedetails.GameDetailsActivity;
import com.pellerio.crew.ui.login.LoginActivity;
import com.pellerio.crew.ui.overview.NotificationsUpdater;
import com.pellerio.crew.utils.ConnectionUtils;
import com.pellerio.crew.utils.ThreadConfiguration;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameListFragment extends MvpBaseFragment<GameListView, GameListPresenter>
        implements GameListView, OnRecyclerViewItemClickListener<GameList> {
    /**
     * onActivityResult refetches only when a result carries this code together with RESULT_OK.
     */
    public final static int REQUEST_CODE = 1234;

    RecyclerView recyclerView;
    BetterViewAnimator viewAnimator;
    SwipeRefreshLayout swipeRefreshLayout;
    Unbinder unbinder;
    Toolbar toolbar;
    public Boolean logout = false;

    /**
     * Name of the encrypted preference file that getGameList reads company, email and password
     * from.
     */
    public static final String ENCRYPTED = "encrypted.prefs";
    /**
     * Holds the last list parsed from the server and is what showGameList hands to the adapter. It
     * is replaced only when a response of 10 or more characters parses as an array, so a short or
     * failed response leaves the previous list here.
     */
    public List<GameList> gamesCurrentSaved = new ArrayList<>();
    GameListAdapter gameListAdapter;
    LinearLayoutManager layoutManager;
    NotificationsUpdater notificationsUpdater;
    @Inject
    ApplicationPreferences applicationPreferences;
    @Inject
    AppRepository appRepository;
    @Inject
    AppSyncDataStore appSyncDataStore;
    @Inject
    ThreadConfiguration threadConfiguration;
    @Inject
    EncryptedApplicationPreferences encryptedApplicationPreferences;

    /**
     * Set by showGameList, and nothing in this class sets it back to false.
     */
    boolean finishedLoadingData = false;
    boolean openedDetails = false;
    private String currentFilter = "";


    public GameListFragment() {
        // Required empty public constructor
    }

    public static Fragment newInstance() {
        return new GameListFragment();
    }

    @Override
    public GameListPresenter createPresenter() {
        return new GameListPresenter(appRepository);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recycler_view, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // For a host activity that does not implement NotificationsUpdater, notificationsUpdater
        // stays null.
        if (activity instanceof NotificationsUpdater) {
            notificationsUpdater = (NotificationsUpdater) activity;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bind fills viewAnimator, recyclerView, swipeRefreshLayout and toolbar. setupViews uses
        // toolbar, so binding has to come first or that call would throw a NullPointerException.
        unbinder = ButterKnife.bind(this, view);

        setupViews();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when openedDetails is true. It switches back to the list child and clears the
        // flag, so later resumes keep whatever child is showing.
        if (openedDetails) {
            viewAnimator.setDisplayedChildId(R.id.swipe_to_refresh_view);
            openedDetails = false;
        }
    }

    private void setupViews() {
        toolbar.setTitle(R.string.game_list_screen_title);
        // Starts the first load with an empty filter; the list itself is filled later,
        // asynchronously, in parseAndSaveGameList.
        getGameList("");
    }

    void showCategoryView() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // unbind nulls the four view fields. A request still running is then dropped by the
        // getView() check in getGameList instead of touching those fields.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Inject fields through the app component. createPresenter passes
        // appRepository, which stays null until this call has run.
        SeagullApplication.get().getAppComponent().inject(this);

        setHasOptionsMenu(false);
    }

    /**
     * Builds the list from the server response before the presenter is asked for data. The host
     * activity has to be an AppCompatActivity, or the cast below throws. Runs again on each pull.
     */
    private void parseAndSaveGameList(String response) {
        // A new layout manager and adapter are built on every call, so each pull replaces the
        // previous adapter instead of reusing it.
        layoutManager = new LinearLayoutManager(getActivity());
        gameListAdapter = new GameListAdapter(null);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        gameListAdapter.setOnItemClickListener(this);

        // Any response shorter than 10 characters counts as no games. This covers "" (which is
        // what every failure in getGameList hands over) and "[]" at 2 characters.
        if (response.length() >= 10) {
            try {
                JSONArray responseArray = new JSONArray(response);
                gamesCurrentSaved = new ArrayList<>(responseArray.length());
                for (int i = 0; i < responseArray.length(); i++) {
                    // Optional values keep these defaults when missing
                    int leaderboardposition = 0;
                    int likes = 0;
                    String totaltime = "";
                    int totalXP = 0;
                    int bestScore = 0;
                    JSONObject gameobject = responseArray.getJSONObject(i);
                    GameList gameListParsed = new GameList();
                    // getString and getBoolean throw JSONException for a missing key, so one
                    // missing required field ends the loop and jumps to the outer catch. Entries
                    // parsed before it stay in gamesCurrentSaved and the adapter. Example: if the
                    // third object lacks "Name", two entries remain and showEmpty is still called.
                    String id = gameobject.getString("Id");
                    String courseId = gameobject.getString("CourseId");
                    String courseRevisionId = gameobject.getString("CourseRevisionId");
                    String name = gameobject.getString("Name");
                    String version = gameobject.getString("Version");
                    String productnumber = gameobject.getString("ProductNumber");
                    String gameid = gameobject.getString("GameId");
                    boolean iosEnabled = gameobject.getBoolean("IOS");
                    boolean androidEnabled = gameobject.getBoolean("Android");
                    String ioslink = gameobject.getString("IOSDownloadLink");
                    String androidLink = gameobject.getString("AndroidDownloadLink");
                    boolean isAvailable = gameobject.getBoolean("IsAvailable");
                    // getInt accepts a number or a numeric string such as "12"; anything else
                    // throws and leaves the default.
                    try {
                        leaderboardposition = gameobject.getInt("LeaderBoardPosition");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        likes = gameobject.getInt("Likes");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        totaltime = gameobject.getString("TotalTime");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        totalXP = gameobject.getInt("TotalXP");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        bestScore = gameobject.getInt("BestScore");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.e("Game Name found on API", name);

                    // setGameId is called twice, first with "Id" and again below with "GameId", so
                    // the item ends up holding the GameId value.
                    gameListParsed.setGameId(id);
                    gameListParsed.setCourseId(courseId);
                    gameListParsed.setCourseRevisionId(courseRevisionId);
                    gameListParsed.setName(name);
                    gameListParsed.setVersion(version);
                    gameListParsed.setProductnumber(productnumber);
                    gameListParsed.setGameId(gameid);
                    gameListParsed.setEnableIos(iosEnabled);
                    gameListParsed.setEnableAndroid(androidEnabled);
                    gameListParsed.setIosDownloadlink(ioslink);
                    gameListParsed.setAndroidDownloadlink(androidLink);
                    gameListParsed.setLikes(likes);
                    gameListParsed.setIsavailable(isAvailable);
                    gameListParsed.setLeaderboardPosition(leaderboardposition);
                    gameListParsed.setTotaltime(totaltime);
                    gameListParsed.setTotalXp(totalXP);
                    gameListParsed.setBestScore(bestScore);

                    // i equals the list's current size here, so the entry goes at the end and the
                    // server's order is kept.
                    gamesCurrentSaved.add(i, gameListParsed);
                    gameListAdapter.add(gameListParsed, i);
                }
                // Covers a response of 10 or more characters that parses to an array with no
                // entries.
                if (gamesCurrentSaved.size() < 1) {
                    showEmpty();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showEmpty();
            }
            // This is also reached after the catch, so the presenter is asked for data even when
            // parsing stopped partway.
            presenter.fetchGames(false);
        } else {
            Log.e("Error", "Gamelist is empty");
            showEmpty();
        }

        // The adapter and swipe listener are attached on both branches: a pull asks the server
        // again, also after a failed or short response.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(gameListAdapter);
        // setOnRefreshListener replaces the earlier listener, so registering again on each parse
        // still leaves exactly one.
        swipeRefreshLayout.setOnRefreshListener(() -> getGameList(""));
    }


    /**
     * Runs apiGetGameList and, once it finishes, hands its result to parseAndSaveGameList on the
     * UI thread if the view is still there. The result is "" unless the server answers with Status
     * "SUCCESS"; a null response or a JSON error gives "".
     */
    private void getGameList(String currentFilter) {

        String key = Qlassified.Service.getString("encryptionkey");


        // The encrypted preferences are opened with the key read from Qlassified. Company, email
        // and password fall back to "" when they are not stored.
        EncryptedPreferences encryptedPreferences = new EncryptedPreferences.Builder(getContext()).withPreferenceName(ENCRYPTED).withEncryptionPassword(key).build();
        String company = encryptedPreferences.getString("company", "");
        String email = encryptedPreferences.getString("email", "");
        String password = encryptedPreferences.getString("password", "");

        SharedPreferences loadPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        String baseURL;
        // A stored PathToWebApi is used only when it is longer than one character. An unset, empty
        // or one-character value falls back to the built-in default base URL.
        if (loadPrefs.getString("PathToWebApi", "").length() > 1) {
            baseURL = loadPrefs.getString("PathToWebApi", "");
        } else {
            baseURL = "https://webapi.example/Sta40WebApi/";
        }
        Log.e("BaseURL", baseURL);
        // Passed to apiGetGameList in this order: company, email, password, base URL, filter.
        String[] strings = {company, email, password, baseURL, currentFilter};

        new apiGetGameList() {
            @Override
            protected void onPostExecute(String response) {
                String result = "";
                if (response != null) {
                    JSONObject outerjson = null;
                    try {
                        outerjson = new JSONObject(response);
                        String status = outerjson.getString("Status");
                        Log.e("Status", status);
                        if (status.equals("SUCCESS")) {
                            JSONObject data = outerjson.getJSONObject("ResponseData");
                            result = data.getString("Content");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // If the view was destroyed while the request ran, the result is dropped, because
                // parseAndSaveGameList would touch the nulled view fields.
                if (getView() != null) {
                    parseAndSaveGameList(result);
                }
            }
        }.execute(strings);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            presenter.fetchGames(false);
        }
    }

    @Override
    public void showProgress(boolean pullToRefresh) {
        // A pull keeps the list visible and shows only the swipe spinner. Otherwise the animator
        // switches to the full-screen progress child.
        if (pullToRefresh) {
            swipeRefreshLayout.setRefreshing(true);
            return;
        }
        viewAnimator.setDisplayedChildId(R.id.progress_view);
    }

    @Override
    public void showGameList(List<GameList> gamesCurrentSynced) {
        swipeRefreshLayout.setRefreshing(false);
        viewAnimator.setDisplayedChildId(R.id.swipe_to_refresh_view);

        for (int i = 0; i < gamesCurrentSynced.size(); i++) {
        }
        // Shows gamesCurrentSaved from the last server parse; the games the presenter passes in
        // are not added.
        gameListAdapter.addAll(gamesCurrentSaved);

        finishedLoadingData = true;
        // Asks the host to rebuild its menu now that data has loaded.
        getActivity().invalidateOptionsMenu();
        viewAnimator.setDisplayedChildId(R.id.swipe_to_refresh_view);
    }

    @Override
    public void showError() {
        swipeRefreshLayout.setRefreshing(false);
        viewAnimator.setDisplayedChildId(R.id.swipe_to_refresh_view);
        // An error reported by the presenter ends the session: stored credentials are cleared and
        // LoginActivity opens.
        LogOut();
    }

    @Override
    public void showEmpty() {
        swipeRefreshLayout.setRefreshing(false);

        // With a connection, the list child stays visible with no rows, so a pull can still retry.
        // Offline, the animator shows empty_view instead.
        if (ConnectionUtils.isConnected(getContext())) {
            viewAnimator.setDisplayedChildId(R.id.swipe_to_refresh_view);
            List<GameList> emptyList = new ArrayList<>();
            gameListAdapter.addAll(emptyList);

        } else {
            viewAnimator.setDisplayedChildId(R.id.empty_view);

        }
    }

    public void LogOut() {

        // Clears the injected encrypted preferences before leaving for login.
        encryptedApplicationPreferences.clear();

        Intent intent = new Intent(getContext(), LoginActivity.class);
        // NEW_TASK together with CLEAR_TOP starts LoginActivity and, if it is already in the task,
        // clears the activities above it. The "error" extra carries a reason string.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("error", "credidentials");
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, GameList item, int position) {

        Intent i = new Intent(getContext(), GameDetailsActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The selected game reaches GameDetailsActivity through default SharedPreferences rather
        // than intent extras. apply updates the in-memory values at once, so they can be read when
        // the activity starts even though the disk write is asynchronous.
        SharedPreferences.Editor sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        sharedPref.putString("SelectedGameId", item.getGameId());
        sharedPref.putString("SelectedGameName", item.getName());
        sharedPref.putString("SelectedProductNumber", item.getProductnumber());
        sharedPref.putInt("SelectedLikes", item.getLikes());
        sharedPref.putInt("SelectedBestScore", item.getBestScore());
        sharedPref.putString("SelectedPlaytime", item.getTotaltime());
        sharedPref.putInt("SelectedTotalXP", item.getTotalXP());
        sharedPref.putString("SelectedAndroidDownloadLink", item.getAndroidDownloadlink());
        sharedPref.apply();

        // Started with request code 44, which differs from REQUEST_CODE, so onActivityResult does
        // not refetch when details close.
        startActivityForResult(i, 44);
    }


}
