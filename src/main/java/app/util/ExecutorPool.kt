package app.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Shared thread pools, keyed by pool type and then by thread priority. Types: [TYPE_SINGLE] one
 * thread, [TYPE_CACHED] grows on demand, [TYPE_IO] and [TYPE_CPU] sized from the processor count; a
 * positive type is a fixed pool of that many threads.
 */
object ExecutorPool {
    /**
     * The types are negative so they never clash with a positive fixed pool size.
     */
    const val TYPE_SINGLE = -1
    const val TYPE_CACHED = -2
    const val TYPE_IO = -4
    const val TYPE_CPU = -8

    /** type -> (priority -> pool); callers synchronize on it. */
    @JvmField
    val executorMap: MutableMap<Int, MutableMap<Int, ExecutorService>> = HashMap()

    object PoolFactory {
        private val CPU = Runtime.getRuntime().availableProcessors()

        @JvmStatic
        fun createPool(type: Int, priority: Int): ExecutorService {
            val factory = PoolThreadFactory(type, priority)
            return when (type) {
                TYPE_SINGLE -> Executors.newSingleThreadExecutor(factory)
                TYPE_CACHED -> Executors.newCachedThreadPool(factory)
                // With 4 processors, the IO pool has 9 threads and the CPU pool has 5.
                TYPE_IO -> Executors.newFixedThreadPool(2 * CPU + 1, factory)
                TYPE_CPU -> Executors.newFixedThreadPool(CPU + 1, factory)
                else -> Executors.newFixedThreadPool(maxOf(1, type), factory)
            }
        }
    }

    private class PoolThreadFactory(type: Int, private val priority: Int) : ThreadFactory {
        private val prefix = "pool$type-$priority-"
        private val count = AtomicInteger()

        override fun newThread(r: Runnable): Thread = Thread(r, prefix + count.incrementAndGet()).apply {
            // Daemon threads do not keep the JVM alive at exit.
            isDaemon = true
            // The priority is clamped to the range Thread allows, 1 to 10.
            priority = this@PoolThreadFactory.priority.coerceIn(Thread.MIN_PRIORITY, Thread.MAX_PRIORITY)
        }
    }
}
