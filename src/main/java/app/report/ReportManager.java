/*
 * start makes one scheduler that flushes EventReporter periodically; stop cancels it and flushes
 * once on the caller's thread. A second start does nothing, while stop followed by start creates a
 * new scheduler.
 */
package app.report;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import event.EventReporter;

/**
 * Sends the queued behaviour events every few minutes while the app runs, and the rest when it
 * exits.
 */
public class ReportManager {

    public static final long INTERVAL_MINUTES = 5;

    private static final ReportManager INSTANCE = new ReportManager();

    private ScheduledExecutorService scheduler;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "event-report");
            // A daemon thread does not keep the process alive.
            t.setDaemon(true);
            return t;
        });
        // The first flush comes 5 minutes after start, then 5 minutes after each flush ends.
        scheduler.scheduleWithFixedDelay(() -> EventReporter.getInstance().flush(),
                INTERVAL_MINUTES, INTERVAL_MINUTES, TimeUnit.MINUTES);
    }

    public synchronized void stop() {
        if (scheduler == null) {
            return;
        }
        scheduler.shutdownNow();
        scheduler = null;
        EventReporter.getInstance().flush();
    }
}
