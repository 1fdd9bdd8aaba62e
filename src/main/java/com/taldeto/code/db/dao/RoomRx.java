package com.taldeto.code.db.dao;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

/**
 * Observable queries for the DAO implementations in this package: runs the query on Room's query
 * executor once at subscription and again each time one of the tables changes, skipping null
 * results (what room-rxjava2's RxRoom.createFlowable does).
 */
final class RoomRx {
    private static final Object NOTHING = new Object();

    private RoomRx() {
    }

    static <T> Flowable<T> createFlowable(final RoomDatabase db, final String[] tables, final Callable<T> callable) {
        Scheduler scheduler = Schedulers.from(db.getQueryExecutor());
        final Maybe<T> maybe = Maybe.fromCallable(callable);
        return changes(db, tables)
                .subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(scheduler)
                .flatMapMaybe(o -> maybe);
    }

    private static Flowable<Object> changes(final RoomDatabase db, final String[] tables) {
        return Flowable.create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tables) {
                @Override
                public void onInvalidated(Set<String> changed) {
                    if (!emitter.isCancelled()) {
                        emitter.onNext(NOTHING);
                    }
                }
            };
            if (!emitter.isCancelled()) {
                db.getInvalidationTracker().addObserver(observer);
                emitter.setDisposable(Disposables.fromAction(
                        () -> db.getInvalidationTracker().removeObserver(observer)));
            }
            if (!emitter.isCancelled()) {
                emitter.onNext(NOTHING);
            }
        }, BackpressureStrategy.LATEST);
    }
}
