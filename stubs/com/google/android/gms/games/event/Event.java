// Stand-in for Play Games' Event: an event id and its total; the id is its name too.
package com.google.android.gms.games.event;

public class Event {

    private final String eventId;
    private final long value;

    Event(String eventId, long value) {
        this.eventId = eventId;
        this.value = value;
    }

    public String getName() {
        return eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public long getValue() {
        return value;
    }
}
