/*
 * Queues paged loads on one daemon thread, so submitted tasks run one at a time in submission
 * order. register() maps a task type to its loader. submit() picks the loader at call time, so a
 * later register does not change tasks already queued. It reports a missing loader or a thrown
 * exception through the callback instead of throwing.
 */
package app.task;

import android.util.SparseArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs paged loading tasks in the background. A task type is served by the loader registered for
 * it; the callback hears the page (onLoaded) or why it failed (onError, on the worker thread).
 */
public class TaskExecutor {

    public static final int ERROR_NO_LOADER = 1;
    public static final int ERROR_LOAD = 2;

    public interface Callback<T> {
        void onLoaded(TaskResult<T> result);

        void onError(int reason, String msg);
    }

    public interface Loader<T> {
        TaskResult<T> load(int page, int pageSize) throws Exception;
    }

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final SparseArray<Loader<?>> loaders = new SparseArray<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "task-executor");
        // As a daemon thread, a pending task does not keep the process alive.
        t.setDaemon(true);
        return t;
    });

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public synchronized void register(int type, Loader<?> loader) {
        loaders.put(type, loader);
    }

    @SuppressWarnings("unchecked")
    public <T> void submit(final int type, final int page, final int pageSize, final Callback<T> callback) {
        final Loader<T> loader;
        synchronized (this) {
            loader = (Loader<T>) loaders.get(type);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A missing loader is reported here, on the worker thread, rather than from submit
                // itself.
                if (loader == null) {
                    callback.onError(ERROR_NO_LOADER, "no loader for task type " + type);
                    return;
                }
                try {
                    callback.onLoaded(loader.load(page, pageSize));
                } catch (Exception e) {
                    // A null exception message arrives as the text "null".
                    callback.onError(ERROR_LOAD, String.valueOf(e.getMessage()));
                }
            }
        });
    }
}
