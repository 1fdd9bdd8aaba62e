package lib.app.main.util;

import java.util.List;

import io.reactivex.functions.Function;

/** Crash-log handling, step 3: the sorted list is handed on one record at a time. */
public final class TombstoneIterableFunction implements Function<List<Tombstone>, Iterable<Tombstone>> {
    public static final TombstoneIterableFunction INSTANCE = new TombstoneIterableFunction();

    private TombstoneIterableFunction() {
    }

    @Override
    public Iterable<Tombstone> apply(List<Tombstone> list) {
        return list;
    }
}
