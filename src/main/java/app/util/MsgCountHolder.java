package app.util;

/**
 * Unread feedback replies: {@link #count} as the server last reported it (the feedback screen shows
 * the unread icon while it is positive); reading the replies sets it back to 0.
 */
public final class MsgCountHolder {

    public static volatile int count;

    private MsgCountHolder() {
    }

    /** Records the count the server reported. */
    public static void update(int unread) {
        count = unread;
    }
}
