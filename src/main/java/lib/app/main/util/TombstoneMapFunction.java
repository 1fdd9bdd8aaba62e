package lib.app.main.util;

import java.io.File;

import io.reactivex.functions.Function;

/** Crash-log handling, step 1: a tombstone file becomes a record with its time. */
public final class TombstoneMapFunction implements Function<File, Tombstone> {
    public static final TombstoneMapFunction INSTANCE = new TombstoneMapFunction();

    private TombstoneMapFunction() {
    }

    @Override
    public Tombstone apply(File file) {
        return new Tombstone(file, file.lastModified());
    }
}
