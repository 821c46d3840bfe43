/*
 * Keeps a list of comic chapter download tasks for each book id and fetches them on one shared
 * background thread. addTasks appends to a book's list under the manager's lock. startTasks queues
 * a job that takes tasks from the front of that list until it is empty, then drops the list.
 * remove discards what is still queued for a book, so a running job stops after its current task.
 */
package bookcache;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import download.FileFetcher;
import ka.CartoonChapterTask;
import ka.CartoonManager;

/**
 * Queues of comic chapters to cache, per book. Tasks are added, then started; a book's queue is
 * dropped when the book leaves the shelf.
 */
public class BookCacheManager {
    private static final BookCacheManager instance = new BookCacheManager();

    public static BookCacheManager getInstance() {
        return instance;
    }

    private final HashMap<String, ArrayList<CartoonChapterTask>> queues = new HashMap<>();
    /**
     * One thread serves all books. Jobs run in the order startTasks queued them, and a later job
     * waits until earlier ones end.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(FileFetcher.DAEMON);

    public CartoonChapterTask createTask(String bookId, int chapterId, String coverPath, String url) {
        return new CartoonChapterTask(bookId, chapterId, coverPath, url, CartoonManager.getChapterPath(bookId, chapterId));
    }

    /**
     * Tasks may be appended while a job for the same book runs. That job picks them up because it
     * reads the list again each round.
     */
    public synchronized void addTasks(String bookId, ArrayList<CartoonChapterTask> tasks) {
        ArrayList<CartoonChapterTask> queue = queues.get(bookId);
        if (queue == null) {
            queue = new ArrayList<>();
            queues.put(bookId, queue);
        }
        queue.addAll(tasks);
    }

    /**
     * Fetches the book's queued chapters one after another.
     */
    public void startTasks(final String bookId) {
        worker.execute(() -> {
            while (true) {
                CartoonChapterTask task;
                // The lock is held only while a task is taken, so addTasks and remove are not
                // blocked during a download.
                synchronized (this) {
                    ArrayList<CartoonChapterTask> queue = queues.get(bookId);
                    if (queue == null || queue.isEmpty()) {
                        // The emptied list is removed under the lock, so tasks added after this
                        // point start a fresh list and need another startTasks.
                        queues.remove(bookId);
                        return;
                    }
                    task = queue.remove(0);
                }
                // A chapter file that is already on disk counts as done without being fetched.
                if (FILE.isExist(task.path)) {
                    task.done = true;
                    continue;
                }
                try {
                    task.done = FileFetcher.fetch(task.url, task.path, null);
                } catch (Exception e) {
                    task.done = false;
                }
                if (!task.done) {
                    APP.showToast(R.string.download_fail);
                }
            }
        });
    }

    public synchronized void remove(String bookId) {
        queues.remove(bookId);
    }
}
