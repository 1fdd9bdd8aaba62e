package app.core.main.util.event;

import app.util.event.EventBus;

/** Another name under which screens reach the app's one {@link EventBus}. */
public final class EventHub {
    private EventHub() {
    }

    /**
     * Both getters return the same default bus, so either name reaches it.
     */
    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
