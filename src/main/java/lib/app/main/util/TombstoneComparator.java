/*
 * Sorts crash-log records newest first.
 */
package lib.app.main.util;

import java.util.Comparator;

/** Crash-log handling, step 2: newest first. */
public final class TombstoneComparator implements Comparator<Tombstone> {
    public static final TombstoneComparator INSTANCE = new TombstoneComparator();

    private TombstoneComparator() {
    }

    @Override
    public int compare(Tombstone a, Tombstone b) {
        // b and a are swapped to sort in descending order: with a at 200 and b at 100 the result
        // is -1, so a comes first.
        return Long.compare(b.time, a.time);
    }
}
