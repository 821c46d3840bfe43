package com.torbedor.iReader.read.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.read.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.common.BookFile;

/** Books on the device and the reader opened on them, as the reader tests share them. */
final class ReaderTestSupport {

    private ReaderTestSupport() {
    }

    /** Text of a chapter: its title line, then enough numbered lines to fill a few pages. */
    static String chapter(String title, int lines) {
        StringBuilder text = new StringBuilder(title).append('\n');
        for (int i = 0; i < lines; i++) {
            text.append("Line ").append(i).append(" of the sample text in ").append(title).append(".\n");
        }
        return text.toString();
    }

    /** A UTF-8 text book in the app's storage on the device. */
    static File writeTxt(String name, String text) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** An EPUB with one XHTML file per chapter (title as its heading). */
    static File writeEpub(String name, String... titles) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "mimetype", "application/epub+zip");
            for (int i = 0; i < titles.length; i++) {
                StringBuilder body = new StringBuilder("<html><head><title>x</title></head><body><h1>")
                        .append(titles[i]).append("</h1>");
                for (String line : chapter(titles[i], 60).split("\n")) {
                    body.append("<p>").append(line).append("</p>");
                }
                put(zip, "OEBPS/c" + (i + 1) + ".xhtml", body.append("</body></html>").toString());
            }
        }
        return file;
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /** The intent that LocalFileManager.openFile sends for a book file. */
    static Intent readIntent(File book) {
        return new Intent(RuntimeEnvironment.getApplication(), Activity_BookBrowser_TXT.class)
                .putExtra("FilePath", book.getAbsolutePath());
    }

    /** The lifecycle of the reader opened last. */
    static ActivityController<Activity_BookBrowser_TXT> controller;

    /** Starts the reader on the intent, waits for the book, and taps the first-read guide away. */
    static Activity_BookBrowser_TXT open(Intent intent) {
        controller = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, intent).setup();
        Activity_BookBrowser_TXT reader = controller.get();
        AppTestSupport.waitUntil(() -> reader.layoutCore.isBookOpened() || reader.isFinishing(), 20000);
        if (reader.menuManager != null && reader.menuManager.isShowing()) {
            tap(reader, 0.5f, 0.5f);
        }
        return reader;
    }

    /** Puts the book on the shelf, as the importer does, and opens it. */
    static Activity_BookBrowser_TXT open(File book) {
        if (DBAdapter.getInstance().queryBook(book.getAbsolutePath()) == null) {
            BookItem item = new BookItem();
            item.mFile = book.getAbsolutePath();
            item.mName = book.getName().substring(0, book.getName().lastIndexOf('.'));
            item.mType = BookFile.getLegacyTypeFromPath(item.mFile);
            DBAdapter.getInstance().insertBook(item);
        }
        return open(readIntent(book));
    }

    /** A finger tap at the fractions of the reading area's width and height. */
    static void tap(Activity_BookBrowser_TXT reader, float fx, float fy) {
        float x = reader.bookView.getWidth() * fx;
        float y = reader.bookView.getHeight() * fy;
        long down = SystemClock.uptimeMillis();
        reader.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        reader.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppTestSupport.waitUntil(() -> true, 0);
    }

    /** Runs the main looper for ms of its clock (posted delays and animations). */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The text view under root that shows text, or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks what shows the text (the view, or the first clickable one holding it). */
    static void click(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle(600);
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        idle(600);
    }

    /** Clicks the text in the reader's screen. */
    static void click(Activity_BookBrowser_TXT reader, int stringId) {
        click(reader.getWindow().getDecorView(), reader.getString(stringId));
    }

    /** Opens the read menu by a tap on the middle of the page. */
    static void openMenu(Activity_BookBrowser_TXT reader) {
        tap(reader, 0.5f, 0.5f);
        idle(600);
    }

    /** The first view of the type under root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, v -> true);
    }

    /** The first view of the type under root that passes the test, or null. */
    static <T extends View> T find(View root, Class<T> type, java.util.function.Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the store's "read" does for a store book at a chapter (0-based): the reader's intent. */
    static Intent readStoreBook(com.torbedor.iReader.home.HomeActivity from, int bookId, int chapter) {
        download.BookDownloadManager.openBook(bookId, chapter, 1);
        Intent intent = AppTestSupport.nextStarted(from);
        if (intent == null) {
            throw new AssertionError("the store book did not open");
        }
        return intent;
    }
}
