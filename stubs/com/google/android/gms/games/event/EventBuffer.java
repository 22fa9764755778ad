// Stand-in for Play Games' EventBuffer: the loaded events, readable until closed.
package com.google.android.gms.games.event;

import java.util.ArrayList;
import java.util.List;

public class EventBuffer {

    private List<Event> events;

    EventBuffer(List<Event> events) {
        this.events = events;
    }

    public int getCount() {
        return events.size();
    }

    public Event get(int i) {
        return events.get(i);
    }

    public void close() {
        events = new ArrayList<>();
    }
}
