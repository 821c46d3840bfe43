/*
 * Hands work to two fixed executors: execute runs a task on the shared pool, while
 * executeInBackground queues it on the single thread, so those tasks run in the order they were
 * sent. Both executors get their threads from NamedFactory, which names, numbers and prioritizes
 * each one.
 */
package app.executor;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's worker threads: a pool for ordinary tasks, and one low-priority thread that runs
 * long background work one task after another.
 */
public class BackgroundExecutor {

    /**
     * At least two threads: a one-core device gets max(2, 1) = 2, an eight-core one gets 8.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()),
            new NamedFactory("app-task", Process.THREAD_PRIORITY_DEFAULT));

    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(
            new NamedFactory("app-background", Process.THREAD_PRIORITY_BACKGROUND));

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static void executeInBackground(Runnable task) {
        BACKGROUND.execute(task);
    }

    private static final class NamedFactory implements ThreadFactory {
        private final String name;
        private final int priority;
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String name, int priority) {
            this.name = name;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(() -> {
                // Process.setThreadPriority acts on the calling thread, so it runs inside the new
                // thread before the task.
                Process.setThreadPriority(priority);
                r.run();
            }, name + "-" + count.incrementAndGet());
            // Daemon threads do not keep the process's JVM alive on their own.
            thread.setDaemon(true);
            return thread;
        }
    }
}
