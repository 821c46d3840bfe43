/*
 * Picks a dominant color from book cover bitmaps in the background and stores it with the book in
 * the database. addCover queues a bitmap and book, and starts the single ColorExtractor worker on
 * BackgroundExecutor when the idle flag says none is running. The worker drains the queue and sets
 * idle back to true when the queue is empty. Both the emptiness check and addCover lock this
 * object, so a cover added while the worker is stopping is either seen by it or starts a new
 * worker.
 */
package app.bookshelf;

import app.common.BookItem2;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.tools.LOG;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import app.executor.BackgroundExecutor;

/** 书籍封面取色 */
public class PaletteBook {
    public static PaletteBook instance = new PaletteBook();

    /** 图片列表 */
    public ConcurrentLinkedQueue<CoverTask> coverQueue = new ConcurrentLinkedQueue<>();

    public ColorExtractor worker = new ColorExtractor();
    /**
     * True while no worker is draining the queue; addCover flips it to false before starting one.
     */
    public AtomicBoolean idle = new AtomicBoolean(true);

    public static PaletteBook getInstance() {
        return instance;
    }

    /**
     * Setting idle also makes a running worker leave its loop at the next while check.
     */
    public synchronized void reset() {
        idle.set(true);
        coverQueue.clear();
    }

    public synchronized void addCover(Bitmap bm, BookItem2 book) {
        LOG.I("PaletteBook", "addBookCover");
        // A null book is ignored, but a null bitmap is queued and later skipped by the worker
        // without a database write.
        if (book == null) return;
        coverQueue.offer(new CoverTask(bm, book));
        if (idle.get()) {
            idle.set(false);
            BackgroundExecutor.execute(worker);
        }
    }

    public class ColorExtractor implements Runnable {

        public ColorExtractor() {
        }

        @Override
        public void run() {
            LOG.I("PaletteBook", "Thread start");
            while (!idle.get()) {
                try {
                    // Holding the same lock as addCover closes the gap between finding the queue
                    // empty and marking idle, which would otherwise leave a new task stranded.
                    synchronized (PaletteBook.this) {
                        if (coverQueue.isEmpty()) {
                            idle.set(true);
                            break;
                        }
                    }

                    LOG.I("PaletteBook", "mBookColorLinkedQueue");
                    CoverTask task = coverQueue.poll();
                    // Stays 0 if no swatch has a population above zero, and 0 is then still
                    // written for a valid bitmap.
                    int color = 0;

                    if (task.getBitmap() != null && !task.getBitmap().isRecycled()) {
                        int max = 0;

                        // Swatches are compared in a fixed order, and a later one wins only with a
                        // strictly larger population, so ties keep the earlier one.
                        Palette palette = Palette.from(task.getBitmap()).generate();

                        Palette.Swatch vibrant = palette.getVibrantSwatch();
                        if (vibrant != null && vibrant.getPopulation() > 0) {
                            max = vibrant.getPopulation();
                            // The mask drops the alpha byte: 0xFF336699 becomes 0x336699.
                            color = vibrant.getRgb() & 0xffffff;
                        }

                        Palette.Swatch darkVibrant = palette.getDarkVibrantSwatch();
                        if (darkVibrant != null && darkVibrant.getPopulation() > max) {
                            max = darkVibrant.getPopulation();
                            color = darkVibrant.getRgb() & 0xffffff;
                        }

                        Palette.Swatch lightVibrant = palette.getLightVibrantSwatch();
                        if (lightVibrant != null && lightVibrant.getPopulation() > max) {
                            max = lightVibrant.getPopulation();
                            color = lightVibrant.getRgb() & 0xffffff;
                        }

                        Palette.Swatch muted = palette.getMutedSwatch();
                        if (muted != null && muted.getPopulation() > max) {
                            max = muted.getPopulation();
                            color = muted.getRgb() & 0xffffff;
                        }

                        Palette.Swatch darkMuted = palette.getDarkMutedSwatch();
                        if (darkMuted != null && darkMuted.getPopulation() > max) {
                            max = darkMuted.getPopulation();
                            color = darkMuted.getRgb() & 0xffffff;
                        }

                        Palette.Swatch lightMuted = palette.getLightMutedSwatch();
                        if (lightMuted != null && lightMuted.getPopulation() > max) {
                            max = lightMuted.getPopulation();
                            color = lightMuted.getRgb() & 0xffffff;
                        }
                        if (color >= 0 && color <= 0xffffff) {
                            DBAdapter.getInstance().updateBookColor(task.getBook().id, color);
                        }
                    }
                } catch (Exception e) {
                    // Errors are caught per task, so one bad cover does not stop the worker from
                    // processing the rest of the queue.
                    e.printStackTrace();
                }
            }
        }
    }
}
