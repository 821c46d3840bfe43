package com.torbedor.iReader.local;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.BookFile;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.local.filelocal.ActivityLocalBook;
import com.torbedor.iReader.tools.SDCARD;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.StartSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * What the local-file and shelf tests share: the app started to its home screen with the external
 * storage mounted, book files put on the app's storage root, and taps on list rows and dialogs.
 */
public final class LocalTestSupport {

    private LocalTestSupport() {
    }

    /** Launcher to home screen (shelf tab), with the external storage mounted. */
    public static HomeActivity startHome() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        homeController = StartSupport.startHome(null);
        HomeActivity activity = homeController.get();
        AppTestSupport.waitUntil(() -> false, 300);
        return activity;
    }

    /** The shelf's add icon opens the importer; it is built and its first loads awaited. */
    public static ActivityLocalBook openImporter(HomeActivity home) {
        home.findViewById(R.id.bookshelf_head_add_icon).performClick();
        Intent intent = AppTestSupport.nextStarted(home);
        importerController = Robolectric.buildActivity(ActivityLocalBook.class, intent).setup();
        ActivityLocalBook importer = importerController.get();
        AppTestSupport.waitUntil(() -> importer.bookList != null && importer.fileList != null, 20000);
        return importer;
    }

    public static ActivityController<HomeActivity> homeController;
    public static ActivityController<ActivityLocalBook> importerController;

    /** The home screen of the last startHome. */
    public static HomeActivity home;

    /** The app started, then a new folder of its own on its storage (scanned when the importer opens). */
    public static File newFolderAfterStart(String name) {
        home = startHome();
        return newFolder(name);
    }

    /** A new folder of its own on the storage root the app uses (storage persists across tests). */
    public static File newFolder(String name) {
        File dir = new File(SDCARD.getStorageDir(), name + System.nanoTime());
        dir.mkdirs();
        return dir;
    }

    public static File write(File dir, String name, String text) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** The row view the list's adapter makes for a position. */
    public static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A tap on a row, as a user's: later than the app's double-tap filter. */
    public static void click(AbsListView list, int position) {
        Util.resetLastClickTime();
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        AppTestSupport.waitUntil(() -> false, 50);
    }

    public static void longClick(AbsListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position,
                list.getAdapter().getItemId(position));
        AppTestSupport.waitUntil(() -> false, 50);
    }

    /** The first view under root showing exactly this text, or null. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the button with this text in the dialog shown last. */
    public static void clickInLatestDialog(String text) {
        View button = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        button.performClick();
        AppTestSupport.waitUntil(() -> false, 50);
    }

    /** Taps the row with this text in the list of the dialog shown last. */
    public static void clickInLatestDialogList(String text) {
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (findText(row(list, i), text) != null) {
                click(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static ListView findList(View root) {
        return find(root, ListView.class);
    }

    /** The first view of the type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A book file put on the shelf, as the importer does. */
    public static BookItem putOnShelf(File file) {
        BookItem item = new BookItem();
        item.mFile = file.getAbsolutePath();
        item.mName = file.getName().substring(0, file.getName().lastIndexOf('.'));
        item.mType = BookFile.getLegacyTypeFromPath(item.mFile);
        DBAdapter.getInstance().insertBook(item);
        return item;
    }

    /** Presses the row with this text in the popup window shown last. */
    public static void clickInLatestPopup(String text) {
        View root = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Util.resetLastClickTime();
        findText(root, text).performClick();
        AppTestSupport.waitUntil(() -> false, 50);
    }
}
