package com.taldeto.shortcut;

/** Thrown when the launcher badge count cannot be shown. */
public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause, so its stack trace is kept.
     */
    public ShortcutBadgeException(String message, Exception cause) {
        super(message, cause);
    }
}
