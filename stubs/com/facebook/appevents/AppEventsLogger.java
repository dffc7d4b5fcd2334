package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook analytics event logger (outside code that can't be had): records each
 * logged event (name and parameters) in memory instead of sending it.
 */
public class AppEventsLogger {
    /**
     * One logged event; name is null for an event logged with parameters only.
     */
    public static class Event {
        public final String name;
        public final Bundle parameters;

        public Event(String name, Bundle parameters) {
            this.name = name;
            this.parameters = parameters;
        }
    }

    /**
     * Static and never emptied here, so every logger adds to the same list and events stay until a
     * test clears it.
     */
    public static final List<Event> events = new ArrayList<>();
    public final Context context;

    public AppEventsLogger(Context context) {
        this.context = context;
    }

    /**
     * Gives a logger for the context.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    /**
     * Records the event with a copy of its parameters.
     */
    public void logEvent(String eventName, Bundle parameters) {
        synchronized (events) {
            events.add(new Event(eventName, parameters == null ? new Bundle() : new Bundle(parameters)));
        }
    }
}
