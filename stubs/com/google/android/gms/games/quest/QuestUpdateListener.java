// Stand-in for Play Games' QuestUpdateListener: hears of a quest that the player completed.
package com.google.android.gms.games.quest;

public interface QuestUpdateListener {
    void onQuestCompleted(Quest quest);
}
