// Stand-in for Room's RxJava 2 bridge androidx.room.RxRoom (artifact room-rxjava2, not on Maven
// Central): createFlowable runs the query now and again each time one of the tables changes.
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

public final class RxRoom {
    /** Items emitted to say "tables changed"; the query result follows. */
    private static final Object NOTHING = new Object();

    private RxRoom() {
    }

    public static <T> Flowable<T> createFlowable(final RoomDatabase database, final boolean inTransaction,
                                                 final String[] tableNames, final Callable<T> callable) {
        Flowable<Object> changes = Flowable.create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    if (!emitter.isCancelled()) {
                        emitter.onNext(NOTHING);
                    }
                }
            };
            if (!emitter.isCancelled()) {
                database.getInvalidationTracker().addObserver(observer);
                emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            }
            if (!emitter.isCancelled()) {
                emitter.onNext(NOTHING);
            }
        }, BackpressureStrategy.LATEST);
        // Queries run on Schedulers.io() here; Room's own runs them on its query or transaction
        // executor.
        return changes
                .subscribeOn(Schedulers.from(inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor()))
                .observeOn(Schedulers.io())
                .concatMapMaybe(o -> io.reactivex.Maybe.fromCallable(callable));
    }
}
