package app.utilcode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pools by kind: -1 single, -2 io, -4 cpu, -8 cached; a positive number is a fixed
 * pool of that many threads. Each kind is made once.
 */
public final class ThreadUtils {
    private static final Map<Integer, ExecutorService> POOLS = new ConcurrentHashMap<>();

    private ThreadUtils() {
    }

    public static ExecutorService getPool(int type) {
        // computeIfAbsent builds each kind once, even when two threads ask at the same time; every
        // later call gets that same pool.
        return POOLS.computeIfAbsent(type, ThreadUtils::createPool);
    }

    private static ExecutorService createPool(int type) {
        int cpus = Runtime.getRuntime().availableProcessors();
        switch (type) {
            case -1:
                return Executors.newSingleThreadExecutor();
            case -2:
                // With 4 processors the io pool has 9 threads and the cpu pool 5.
                return Executors.newFixedThreadPool(2 * cpus + 1);
            case -4:
                return Executors.newFixedThreadPool(cpus + 1);
            case -8:
                return Executors.newCachedThreadPool();
            default:
                // Any other number, zero or an unlisted negative included, gives a fixed pool of
                // at least one thread; e.g. 0 gives 1.
                return Executors.newFixedThreadPool(Math.max(1, type));
        }
    }
}
