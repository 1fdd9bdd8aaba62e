package app.util;

/**
 * Unread feedback replies: {@link #count} as the server last reported it (the feedback screen shows
 * the unread icon while it is positive), {@link #unreadCount} the replies not yet marked read here.
 */
public final class MsgCountHolder {

    public static volatile int count;

    public static volatile int unreadCount;

    private MsgCountHolder() {
    }

    /** Records the count the server reported. */
    public static void update(int unread) {
        count = unread;
        unreadCount = unread;
    }
}
