package unnamed;

import android.os.Bundle;

/**
 * Stand-in for the Facebook codeless event binding (outside code that can't be had): the event
 * a view sends and the parameters sent with it.
 */
public class EventBinding {
    public final String eventName;
    public final Bundle parameters;

    public EventBinding(String eventName, Bundle parameters) {
        this.eventName = eventName;
        this.parameters = parameters;
    }

    public String getEventName() {
        return eventName;
    }
}
