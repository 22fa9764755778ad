// Stand-in for Play Games' quest Milestone: reached when its event's total gets to its target;
// its reward data is what the game server hands the player.
package com.google.android.gms.games.quest;

public class Milestone {

    final String milestoneId;
    final String eventId;
    final long target;
    private final byte[] completionRewardData;

    public Milestone(String milestoneId, String eventId, long target, byte[] completionRewardData) {
        this.milestoneId = milestoneId;
        this.eventId = eventId;
        this.target = target;
        this.completionRewardData = completionRewardData;
    }

    public String getMilestoneId() {
        return milestoneId;
    }

    public byte[] getCompletionRewardData() {
        return completionRewardData;
    }
}
