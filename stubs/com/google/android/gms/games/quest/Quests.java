// Stand-in for Play Games' quests: an accepted quest of the one local player completes when its
// milestone's event reaches the target, the registered listeners hear of it on the main thread,
// and its milestone can then be claimed once.
package com.google.android.gms.games.quest;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.Iterator;

public class Quests {

    public static class ClaimMilestoneResult extends Status {
        private final Quest quest;

        ClaimMilestoneResult(int statusCode, Quest quest) {
            super(statusCode);
            this.quest = quest;
        }

        public Quest getQuest() {
            return quest;
        }
    }

    public void registerQuestUpdateListener(GoogleApiClient client, QuestUpdateListener listener) {
        if (!Games.dataOf(client).questListeners.contains(listener)) {
            Games.dataOf(client).questListeners.add(listener);
        }
    }

    public PendingResult<ClaimMilestoneResult> claim(GoogleApiClient client, String questId, String milestoneId) {
        for (Iterator<Quest> it = Games.dataOf(client).quests.iterator(); it.hasNext();) {
            Quest q = it.next();
            if (q.getQuestId().equals(questId) && q.state == 4
                    && q.getCurrentMilestone().getMilestoneId().equals(milestoneId)) {
                it.remove();
                return new PendingResult<>(new ClaimMilestoneResult(GamesStatusCodes.STATUS_OK, q));
            }
        }
        return new PendingResult<>(new ClaimMilestoneResult(GamesStatusCodes.STATUS_MILESTONE_CLAIM_FAILED, null));
    }

    /** The quests screen, for startActivityForResult; it hands the chosen quest back as "quest". */
    public Intent getQuestsIntent(GoogleApiClient client, int[] questSelectors) {
        return new Intent("com.google.android.gms.games.SHOW_QUESTS").putExtra("questSelectors", questSelectors);
    }

    /** Called by Events.increment with an event's new total. */
    public void onEventTotal(GoogleApiClient client, String eventId, long total) {
        final Games.PlayerData data = Games.dataOf(client);
        for (final Quest q : data.quests) {
            if (q.state == 3 && q.getCurrentMilestone().eventId.equals(eventId) && total >= q.getCurrentMilestone().target) {
                q.state = 4;
                for (final QuestUpdateListener listener : data.questListeners) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            listener.onQuestCompleted(q);
                        }
                    });
                }
            }
        }
    }
}
