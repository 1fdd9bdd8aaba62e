package lib.app.main.util;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Crash-log handling, step 4: the newest logs (as many as xCrash keeps per type) are kept on disk,
 * older ones are passed on to be removed.
 */
public final class TombstoneFlatMapFunction implements Function<Tombstone, ObservableSource<File>> {
    public static final TombstoneFlatMapFunction INSTANCE = new TombstoneFlatMapFunction();
    private static final int KEEP = 10;
    private int seen = 0;

    private TombstoneFlatMapFunction() {
    }

    @Override
    public synchronized ObservableSource<File> apply(Tombstone tombstone) {
        return ++seen > KEEP ? Observable.just(tombstone.file) : Observable.<File>empty();
    }
}
