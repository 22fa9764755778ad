// Stand-in for Play Games' events: adds up each increment of the one local player's events, and
// completes the accepted quests whose milestone target an event reaches.
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Events {

    public static class LoadEventsResult extends Status {
        private final EventBuffer events;

        LoadEventsResult(EventBuffer events) {
            super(GamesStatusCodes.STATUS_OK);
            this.events = events;
        }

        public EventBuffer getEvents() {
            return events;
        }
    }

    public void increment(GoogleApiClient client, String eventId, int amount) {
        // Quests are checked within this call, where the real service sends increments in batches.
        long total = Games.dataOf(client).events.merge(eventId, (long) amount, Long::sum);
        Games.Quests.onEventTotal(client, eventId, total);
    }

    /**
     * forceReload is ignored: loads always read local totals.
     */
    public PendingResult<LoadEventsResult> load(GoogleApiClient client, boolean forceReload) {
        List<Event> events = new ArrayList<>();
        for (Map.Entry<String, Long> e : Games.dataOf(client).events.entrySet()) {
            events.add(new Event(e.getKey(), e.getValue()));
        }
        return new PendingResult<>(new LoadEventsResult(new EventBuffer(events)));
    }
}
