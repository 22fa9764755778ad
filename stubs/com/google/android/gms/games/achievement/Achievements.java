// Stand-in for Play Games' achievements: records each unlock of the one local player.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

public class Achievements {

    public static class UpdateAchievementResult extends Status {
        UpdateAchievementResult() {
            super(GamesStatusCodes.STATUS_OK);
        }
    }

    public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
        // Any id is accepted and always answers OK, where the real service rejects unknown
        // achievement ids.
        Games.dataOf(client).achievements.add(id);
        return new PendingResult<>(new UpdateAchievementResult());
    }

    /** The achievements screen, for startActivityForResult. */
    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }
}
