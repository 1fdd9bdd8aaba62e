package lib.app.main.util;

import java.io.File;

/** One crash log written by xCrash, with the time it was written. */
public final class Tombstone {
    public final File file;
    /**
     * Write time of the log; TombstoneComparator orders logs by it, larger first.
     */
    public final long time;

    public Tombstone(File file, long time) {
        this.file = file;
        this.time = time;
    }
}
