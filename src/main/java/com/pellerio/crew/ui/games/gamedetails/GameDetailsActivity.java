/*
 * Shows the game the user picked elsewhere, read from the "Selected…" keys of the default
 * preferences. From here the user can launch the game app, open its download link, view the
 * scoreboard and leaderboard screens, or like the game. onCreate reads the stored credentials,
 * encrypts them with AESUtils, and keeps them in fields that openGameAppWithParameters passes to
 * the game app as launch extras. It also shows either the download button or the play and score
 * buttons, depending on whether the game app is installed. onResume opens GameScoreboardActivity
 * when the screen was reached from another app or has a "GameURL" extra. setGameLike sends a like
 * in the background and runs its callback only when the server answers SUCCESS.
 */
package com.pellerio.crew.ui.games.gamedetails;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pddstudio.preferences.encrypted.EncryptedPreferences;
import com.q42.qlassified.Qlassified;
import com.pellerio.crew.R;
import com.pellerio.crew.ui.games.GameLeaderboardActivity;
import com.pellerio.crew.ui.games.GameScoreboardActivity;
import com.pellerio.crew.ui.games.gamedetails.apiRequests.apiSetGameLike;
import com.pellerio.crew.utils.AESUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GameDetailsActivity extends AppCompatActivity {
    public static final String ENCRYPTED = "encrypted.prefs";
    /**
     * Together with the next three fields, holds the AESUtils-encrypted values once onCreate has
     * run. If encryption throws partway through, the fields set before the failure are encrypted
     * and the rest keep their plain values.
     */
    String company = "";
    String username = "";
    String password = "";
    String baseurl = "";
    /**
     * Starts as "", so onCreate always reads the key from Qlassified. setGameLike reads its own
     * copy instead of using this field.
     */
    private String key = "";

    /**
     * Starts the screen with no extras; everything it shows comes from the "Selected…"
     * preferences.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, GameDetailsActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first

        // Opened from another app, the scoreboard opens once, not again on the return from it
        Uri referrer = getReferrer();
        // For an app referrer, the host is the referring package name. The scoreboard opens only
        // for referrers whose host lacks the listed package, and only while the intent is
        // unmarked.
        if(referrer != null && !referrer.getHost().contains("com.pellerio.mobile.training")
                && !getIntent().getBooleanExtra("ScoreboardOpened", false)) {
            // The mark is written onto this activity's own intent, so later onResume calls, such
            // as the one on returning from the scoreboard, skip this branch.
            getIntent().putExtra("ScoreboardOpened", true);
            Intent intent = new Intent(this, GameScoreboardActivity.class);
            intent.putExtra("gameid", PreferenceManager.getDefaultSharedPreferences(this).getString("SelectedGameId", ""));
            startActivity(intent);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("GameURL")) {
                Intent intent = new Intent(this, GameScoreboardActivity.class);
                intent.putExtra("gameid", PreferenceManager.getDefaultSharedPreferences(this).getString("SelectedGameId", ""));
                // Only the presence of "GameURL" matters. Removing it makes this route fire once
                // per delivered intent.
                getIntent().removeExtra("GameURL");
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_details);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // An empty id is passed on unchanged if no game was selected.
        final String gameId = prefs.getString("SelectedGameId", "");
        final String downloadLink = prefs.getString("SelectedAndroidDownloadLink", "");
        String productNumber = prefs.getString("SelectedProductNumber", "");
        String gameName = prefs.getString("SelectedGameName", "");
        int likes = prefs.getInt("SelectedLikes", 0);
        int bestScore = prefs.getInt("SelectedBestScore", 0);
        String playTime = prefs.getString("SelectedPlaytime", "0 min");
        int totalXP = prefs.getInt("SelectedTotalXP", 0);

        if(key.equals("")){
            key = Qlassified.Service.getString("encryptionkey");
        }

        EncryptedPreferences encryptedPreferences = new EncryptedPreferences.Builder(getApplicationContext())
                .withPreferenceName(ENCRYPTED)
                .withEncryptionPassword(key)
                .build();
        company = encryptedPreferences.getString("company", "");
        username = encryptedPreferences.getString("email", "");
        password = encryptedPreferences.getString("password", "");
        // This is always the default URL; unlike setGameLike, onCreate ignores any stored
        // "PathToWebApi".
        baseurl = "https://cdn.crewapi.example/Sta40WebApi/";

        try {
            company = AESUtils.encrypt(company);
            username = AESUtils.encrypt(username);
            password = AESUtils.encrypt(password);
            baseurl = AESUtils.encrypt(baseurl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button startGameButton = findViewById(R.id.start_game_app);
        startGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGameAppWithParameters();
            }
        });

        TextView title = findViewById(R.id.game_name_view);
        title.setText(gameName);

        TextView about = findViewById(R.id.game_about_view);
        about.setText("Lookout- Lights, Shapes- Tap is a revolutionary " +
                "learning RPG game which blends maritime learning in Collision Regulations 1972 " +
                "(Part C-Lights & Shapes & Annex II) and reporting procedure with gorgeous " +
                "graphics, innovating learning & game play to enhance understanding of COLREGS " +
                "and reporting skills. " +
                "As knowledge & skill is improved, a player is rewarded through " +
                "badges and progress on the leader-board.\n" +
                "\n" +
                "You role-play as a Second Officer Sam, who has just taken " +
                "over a navigation watch from Emily. After a brief tutorial, " +
                "the game starts in the hours of darkness. Keeping watch along" +
                " with you is Joel, who is the assigned lookout and reports " +
                "when he finds a vessel around own ship. \n" +
                "\n" +
                "Basic knowledge of the rules and reporting method is required. " +
                "Hint mode assists player to learn about types of vessels & and bearings.");

        TextView likesText = findViewById(R.id.game_likes_text);
        // Concatenating with "" turns the count into text; TextView.setText(int) would treat the
        // number as a resource id.
        likesText.setText("" + likes);

        TextView bestScoreText = findViewById(R.id.game_bestscore_text);
        bestScoreText.setText("Best Score: " + bestScore);

        TextView playTimeText = findViewById(R.id.game_playtime_text);
        playTimeText.setText("Playtime: " + playTime);

        TextView totalXPText = findViewById(R.id.game_totalxp_text);
        totalXPText.setText("Total XP: " + totalXP);

        ImageView iconView = findViewById(R.id.game_details_icon_view);
        Context context = getApplicationContext();
        // Any other product number, including "", gets the module0 icon.
        switch (productNumber) {
            case "Ld-001":
                iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.game1));
                break;
            case "Ld-002":
                iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.game2));
                break;
            case "Ld-003":
                iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.game3));
                break;
            default:
                iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.module0));
                break;
        }

        Button scoreboardButton = findViewById(R.id.game_scoreboard_button);
        scoreboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), GameScoreboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("gameid",gameId);
                startActivityForResult(intent, 27);
            }
        });

        Button leaderboardButton = findViewById(R.id.game_leaderboard_button);
        leaderboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), GameLeaderboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("gameid",gameId);
                startActivityForResult(intent, 28);
            }
        });

        final ImageButton likeButton = findViewById(R.id.button_likegame);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The liked flag is stored per game under "<gameId>Liked", so an empty id uses the key
        // "Liked".
        boolean isLiked = sharedPrefs.getBoolean(gameId + "Liked", false);
        if(isLiked) {
            likeButton.setImageResource(R.drawable.likedbutton);
        } else {
            likeButton.setImageResource(R.drawable.likebutton);
        }

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click sends another like; the stored flag is only ever set to true and the
                // button only ever switches to the liked image.
                setGameLike(gameId, () -> {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                    editor.putBoolean(gameId + "Liked", true);
                    editor.apply();
                    likeButton.setImageResource(R.drawable.likedbutton);
                });
            }
        });

        ImageButton downloadButton = findViewById(R.id.game_download_button);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadLink)));
            }
        });
        // A null launch intent means the game's package is not installed or has no launcher
        // activity, so only the download button is shown.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.LudoCraft.lookoutvr");
        if (launchIntent != null) {
            downloadButton.setVisibility(View.GONE);
            startGameButton.setVisibility(View.VISIBLE);
            leaderboardButton.setVisibility(View.VISIBLE);
            scoreboardButton.setVisibility(View.VISIBLE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            startGameButton.setVisibility(View.GONE);
            leaderboardButton.setVisibility(View.GONE);
            scoreboardButton.setVisibility(View.GONE);
        }
    }

    /** Sends the like; onLiked runs on the UI thread once the server has answered SUCCESS. */
    private void setGameLike(String gameId, final Runnable onLiked){
        // Unlike onCreate, this sends the plain stored credentials, and it uses "PathToWebApi"
        // when one is stored.
        String key = Qlassified.Service.getString("encryptionkey");
        EncryptedPreferences encryptedPreferences = new EncryptedPreferences.Builder(getApplicationContext())
                .withPreferenceName(ENCRYPTED)
                .withEncryptionPassword(key)
                .build();

        String company = encryptedPreferences.getString("company", "");
        String email = encryptedPreferences.getString("email", "");
        String password = encryptedPreferences.getString("password", "");

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String baseurl;
        if(sharedPrefs.getString("PathToWebApi","").length() > 1){
            baseurl = sharedPrefs.getString("PathToWebApi","");
        } else {
            baseurl = "https://cdn.crewapi.example/Sta40WebApi/";
        }
        Log.e("BaseURL", baseurl);

        apiSetGameLike likeTask = new apiSetGameLike() {
            @Override
            protected void onPostExecute(String jsonString) {
                // When the request fails with a null result, onLiked never runs, so the stored
                // flag and the button image stay as they were.
                if (jsonString == null) return;

                try {
                    JSONObject json = new JSONObject(jsonString);
                    String status = json.getString("Status");
                    Log.e("Status", status);
                    if(status.equals("SUCCESS")) {
                        Log.e("Set LIKE", "SUCCESS!");
                        onLiked.run();
                    } else {
                        Log.e("Set LIKE", "FAILED!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The arguments are passed in the order company, email, password, base URL, game id.
        likeTask.execute(company, email, password, baseurl, gameId);
    }

    /**
     * Does nothing when the game app is not installed. The extras are the encrypted field values
     * set in onCreate, so this must run after onCreate.
     */
    void openGameAppWithParameters(){
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.LudoCraft.lookoutvr");
        if (launchIntent != null) {
            launchIntent.putExtra("username", username);
            launchIntent.putExtra("company", company);
            launchIntent.putExtra("password", password);
            launchIntent.putExtra("baseurl", baseurl);
            startActivity(launchIntent);//null pointer check in case package name was not found
        }
    }
}
