// Stand-in for Play Games' entry point (no game server is rebuilt): the APIs the app calls, and the
// one local player's data that the server would keep, one set per signed-in client.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class Games {

    public static final Achievements Achievements = new Achievements();
    public static final Events Events = new Events();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Quests Quests = new Quests();

    public static final class PlayerData {
        /** Best score per board and time span (see Leaderboards). */
        public final Map<String, Long> scores = new HashMap<>();
        public final Set<String> achievements = new HashSet<>();
        public final Map<String, Long> events = new LinkedHashMap<>();
        /** The quests the player has accepted, with their states. */
        public final List<Quest> quests = new ArrayList<>();
        public final List<QuestUpdateListener> questListeners = new ArrayList<>();
    }

    private static final Map<GoogleApiClient, PlayerData> DATA = new WeakHashMap<>();

    public static synchronized PlayerData dataOf(GoogleApiClient client) {
        return DATA.computeIfAbsent(client, c -> new PlayerData());
    }
}
