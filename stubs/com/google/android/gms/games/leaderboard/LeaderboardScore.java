// Stand-in for Play Games' LeaderboardScore: the player's rank on a board, as it is displayed.
package com.google.android.gms.games.leaderboard;

import java.util.Locale;

public class LeaderboardScore {

    private final long rank;

    LeaderboardScore(long rank) {
        this.rank = rank;
    }

    public String getDisplayRank() {
        return String.format(Locale.getDefault(), "%,d", rank);
    }
}
