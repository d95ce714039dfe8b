package com.pellerio.crew.ui.games;

/**
 * The game's leaderboard: as GameScoreboardActivity, a login ticket, then the server's games page
 * for the "gameid" extra, in the leaderboard view.
 */
public class GameLeaderboardActivity extends GameScoreboardActivity {

    @Override
    String viewType() {
        return "leaderboard";
    }
}
