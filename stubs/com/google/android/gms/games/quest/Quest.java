// Stand-in for Play Games' Quest: an id, a state (2 open, 3 accepted, 4 completed, as the app reads
// them) and its current milestone; the quests screen hands it back as a Parcelable extra.
package com.google.android.gms.games.quest;

import android.os.Parcel;
import android.os.Parcelable;

public class Quest implements Parcelable {

    private final String questId;
    int state;
    private final Milestone milestone;

    public Quest(String questId, int state, Milestone milestone) {
        this.questId = questId;
        this.state = state;
        this.milestone = milestone;
    }

    public String getQuestId() {
        return questId;
    }

    public int getState() {
        return state;
    }

    public Milestone getCurrentMilestone() {
        return milestone;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(questId);
        out.writeInt(state);
        out.writeString(milestone.milestoneId);
        out.writeString(milestone.eventId);
        out.writeLong(milestone.target);
        out.writeByteArray(milestone.getCompletionRewardData());
    }

    public static final Creator<Quest> CREATOR = new Creator<Quest>() {
        public Quest createFromParcel(Parcel in) {
            return new Quest(in.readString(), in.readInt(),
                    new Milestone(in.readString(), in.readString(), in.readLong(), in.createByteArray()));
        }

        public Quest[] newArray(int size) {
            return new Quest[size];
        }
    };
}
