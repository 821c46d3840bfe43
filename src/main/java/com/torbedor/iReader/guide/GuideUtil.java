package com.torbedor.iReader.guide;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;

/**
 * Decides when the reading guide is shown: once per online book (a book with an id), as soon as
 * the reader has gone past its first chapter. The first positive answer is recorded, so each book
 * gets the guide only once.
 */
public class GuideUtil {
    private static final String PREFS = "reading_guide";

    public static boolean needShowGuide(int bookId, int chapIndex) {
        if (bookId <= 0 || chapIndex < 1) {
            return false;
        }
        SharedPreferences prefs = APP.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "shown_" + bookId;
        if (prefs.getBoolean(key, false)) {
            return false;
        }
        prefs.edit().putBoolean(key, true).apply();
        return true;
    }
}
