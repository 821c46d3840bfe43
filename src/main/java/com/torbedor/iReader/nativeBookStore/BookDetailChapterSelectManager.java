package com.torbedor.iReader.nativeBookStore;

import android.app.Activity;
import android.app.AlertDialog;

import com.torbedor.iReader.app.APP;
import com.torbedor.read.R;

/**
 * The chooser of a chapter range in a book's catalog: the catalog is paged, and each page
 * ("1-100", "101-200", ...) is one entry.
 */
public class BookDetailChapterSelectManager {

    /** Told the page (from 1) the user chose. */
    public interface OnSelectListener {
        void onSelect(int volIndex);
    }

    /**
     * @param type         the book type (2 for a comic, whose chapters are episodes)
     * @param pageCount    how many pages the catalog has
     * @param pageSize     chapters per page
     * @param selectedPage the page shown now, from 1
     */
    public static void show(Activity activity, final OnSelectListener listener, int type, int pageCount,
                            int pageSize, int selectedPage) {
        if (activity == null || activity.isFinishing() || pageCount <= 0) {
            return;
        }
        String[] ranges = new String[pageCount];
        for (int i = 0; i < pageCount; i++) {
            ranges[i] = (i * pageSize + 1) + "-" + ((i + 1) * pageSize);
        }
        String title = APP.getString(type == 2 ? R.string.chapter_cartoon : R.string.chapter_txt);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(ranges, Math.max(0, selectedPage - 1), (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSelect(which + 1);
                    }
                })
                .show();
    }
}
