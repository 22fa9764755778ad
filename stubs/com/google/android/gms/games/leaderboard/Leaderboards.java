// Stand-in for Play Games' leaderboards: keeps the one local player's best score per board, for
// the current day, the current week and all time.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.Calendar;

public class Leaderboards {

    public static class SubmitScoreResult extends Status {
        SubmitScoreResult() {
            super(GamesStatusCodes.STATUS_OK);
        }
    }

    public static class LoadPlayerScoreResult extends Status {
        private final LeaderboardScore score;

        LoadPlayerScoreResult(LeaderboardScore score) {
            super(GamesStatusCodes.STATUS_OK);
            this.score = score;
        }

        /** null where the player has no score on the board in that time span. */
        public LeaderboardScore getScore() {
            return score;
        }
    }

    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
        for (int span = LeaderboardVariant.TIME_SPAN_DAILY; span <= LeaderboardVariant.TIME_SPAN_ALL_TIME; span++) {
            Games.dataOf(client).scores.merge(key(leaderboardId, span), score, Math::max);
        }
        return new PendingResult<>(new SubmitScoreResult());
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int timeSpan, int collection) {
        // The one local player is the only player on every board: a score of theirs ranks first.
        boolean hasScore = Games.dataOf(client).scores.containsKey(key(leaderboardId, timeSpan));
        return new PendingResult<>(new LoadPlayerScoreResult(hasScore ? new LeaderboardScore(1) : null));
    }

    /** The leaderboards screen, for startActivityForResult. */
    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }

    private static String key(String leaderboardId, int timeSpan) {
        Calendar now = Calendar.getInstance();
        switch (timeSpan) {
        case LeaderboardVariant.TIME_SPAN_DAILY:
            return leaderboardId + "/day/" + now.get(Calendar.YEAR) + "/" + now.get(Calendar.DAY_OF_YEAR);
        case LeaderboardVariant.TIME_SPAN_WEEKLY:
            return leaderboardId + "/week/" + now.getWeekYear() + "/" + now.get(Calendar.WEEK_OF_YEAR);
        default:
            return leaderboardId;
        }
    }
}
