package app.util.event;

/** Another name under which screens reach the app's one {@link EventBus}. */
public final class EventCenter {
    private EventCenter() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
