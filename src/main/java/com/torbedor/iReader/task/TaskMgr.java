package com.torbedor.iReader.task;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.RequestUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Counts what the user does toward the app's tasks (missions) and reports it to the server:
 * uses of reader features (by feature id, e.g. 7 bookmark, 8 search) and minutes read per
 * book. Progress not yet reported is kept in the preferences, so it survives a restart; a
 * report the server accepts (code 0) clears it.
 */
public class TaskMgr {

    private static final String KEY_PENDING = "task_pending_progress";

    private static final TaskMgr INSTANCE = new TaskMgr();

    /** Feature id to uses not yet reported. */
    private final Map<Integer, Integer> featureCounts = new HashMap<>();
    /** Book key (store id, or file path for a device book) to minutes read not yet reported. */
    private final Map<String, Integer> readMinutes = new LinkedHashMap<>();
    private final Map<String, String> bookNames = new HashMap<>();
    private final Map<String, Integer> bookIds = new HashMap<>();
    /** Books whose reading is not counted for now (reader paused). */
    private final Set<String> pausedBooks = new HashSet<>();
    private boolean uploading;

    public static TaskMgr getInstance() {
        return INSTANCE;
    }

    /** Loads the progress not yet reported. */
    public synchronized void init() {
        featureCounts.clear();
        readMinutes.clear();
        bookNames.clear();
        bookIds.clear();
        String saved = SPHelperTemp.getInstance().getString(KEY_PENDING, null);
        if (saved == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(saved);
            JSONObject features = json.optJSONObject("features");
            if (features != null) {
                for (java.util.Iterator<String> it = features.keys(); it.hasNext(); ) {
                    String id = it.next();
                    featureCounts.put(Integer.parseInt(id), features.optInt(id));
                }
            }
            JSONArray reading = json.optJSONArray("reading");
            if (reading != null) {
                for (int i = 0; i < reading.length(); i++) {
                    JSONObject book = reading.getJSONObject(i);
                    String key = book.optString("key");
                    readMinutes.put(key, book.optInt("minutes"));
                    bookNames.put(key, book.optString("name"));
                    bookIds.put(key, book.optInt("book_id"));
                }
            }
        } catch (Exception ignored) {
            // Unreadable progress is dropped.
        }
    }

    /** One more use of a reader feature. */
    public synchronized void addFeatureTask(int featureId) {
        Integer count = featureCounts.get(featureId);
        featureCounts.put(featureId, count == null ? 1 : count + 1);
        save();
    }

    /** minutes more of reading the book, unless its reading is paused. */
    public synchronized void updateReadTask(String name, String file, int bookId, int minutes) {
        String key = bookKey(file, bookId);
        if (key == null || pausedBooks.contains(key) || minutes <= 0) {
            return;
        }
        Integer read = readMinutes.get(key);
        readMinutes.put(key, read == null ? minutes : read + minutes);
        bookNames.put(key, name == null ? "" : name);
        bookIds.put(key, bookId);
        save();
    }

    /** Reports the reading counted so far (the periodic report while a book is open). */
    public void updateReadTask(BookItem item) {
        if (item != null) {
            upload();
        }
    }

    /** Stops counting the book's reading until resumeTasks, and reports what was counted. */
    public void cancelBookTasks(BookItem item) {
        if (item == null) {
            return;
        }
        synchronized (this) {
            String key = bookKey(item.mFile, item.mBookID);
            if (key != null) {
                pausedBooks.add(key);
            }
        }
        upload();
    }

    /** Counts every book's reading again. */
    public synchronized void resumeTasks() {
        pausedBooks.clear();
    }

    /** Brings the server up to date (the tasks page is about to show). */
    public void checkTasks() {
        upload();
    }

    /**
     * Sends the progress not yet reported for the signed-in user. Nothing is sent without a user,
     * without progress, or while a report is under way.
     */
    public void upload() {
        final String userName = Account.getInstance().getUserName();
        final JSONObject report;
        synchronized (this) {
            if (uploading || userName == null || userName.length() == 0
                    || (featureCounts.isEmpty() && readMinutes.isEmpty())) {
                return;
            }
            report = toJson();
            uploading = true;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("data", report.toString());
        RequestUtil.onPostData(URL.URL_TASK_REPORT, params, (event, what, result) -> {
            if (what != 0 && what != 5) {
                return;
            }
            boolean accepted = false;
            if (what == 5 && result instanceof String) {
                try {
                    accepted = new JSONObject((String) result).optInt("code", -1) == 0;
                } catch (Exception ignored) {
                }
            }
            synchronized (TaskMgr.this) {
                uploading = false;
                if (accepted) {
                    subtract(report);
                    save();
                }
            }
        });
    }

    /** Removes what a report carried; what was counted meanwhile stays. */
    private void subtract(JSONObject report) {
        JSONObject features = report.optJSONObject("features");
        if (features != null) {
            for (java.util.Iterator<String> it = features.keys(); it.hasNext(); ) {
                String id = it.next();
                int left = featureCounts.getOrDefault(Integer.parseInt(id), 0) - features.optInt(id);
                if (left > 0) {
                    featureCounts.put(Integer.parseInt(id), left);
                } else {
                    featureCounts.remove(Integer.parseInt(id));
                }
            }
        }
        JSONArray reading = report.optJSONArray("reading");
        if (reading != null) {
            for (int i = 0; i < reading.length(); i++) {
                JSONObject book = reading.optJSONObject(i);
                String key = book.optString("key");
                int left = readMinutes.getOrDefault(key, 0) - book.optInt("minutes");
                if (left > 0) {
                    readMinutes.put(key, left);
                } else {
                    readMinutes.remove(key);
                    bookNames.remove(key);
                    bookIds.remove(key);
                }
            }
        }
    }

    private JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONObject features = new JSONObject();
            for (Map.Entry<Integer, Integer> entry : featureCounts.entrySet()) {
                features.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            JSONArray reading = new JSONArray();
            for (Map.Entry<String, Integer> entry : readMinutes.entrySet()) {
                JSONObject book = new JSONObject();
                book.put("key", entry.getKey());
                book.put("book_id", bookIds.getOrDefault(entry.getKey(), 0));
                book.put("name", bookNames.getOrDefault(entry.getKey(), ""));
                book.put("minutes", entry.getValue());
                reading.put(book);
            }
            json.put("features", features);
            json.put("reading", reading);
        } catch (Exception ignored) {
        }
        return json;
    }

    private void save() {
        SPHelperTemp.getInstance().setString(KEY_PENDING, toJson().toString());
    }

    private static String bookKey(String file, int bookId) {
        if (bookId > 0) {
            return String.valueOf(bookId);
        }
        return file == null || file.length() == 0 ? null : file;
    }
}
