/*
 * Shows one of two lists, chosen by the "type" extra: the bought books, or the books that have
 * notes in the cloud. Both load through get(), which runs an HTTP GET, accepts only an answer with
 * code 0 and a "body" object, and passes that body to a JsonHandler on the UI thread; any other
 * outcome shows a network-error toast. The book list always starts with an action row that opens
 * this activity again in note mode. Book taps open or download a book, and handler messages remove
 * deleted books or reset download states. A tap on a note book fetches its notes and shows them in
 * a dialog.
 */
package com.torbedor.iReader.cloud3.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.cloud.adapter.CloudBookAdapter;
import app.cloud.adapter.CloudNoteBookAdapter;
import app.cloud.adapter.HighlightNoteAdapter;
import app.common.BookFile;
import app.filebrowser.LocalFileManager;

import cloudmodel.CloudBook;
import cloudmodel.HighlightData;
import cloudmodel.NoteBook;

import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.net.OnHttpEventListener;
import com.torbedor.read.R;
import com.torbedor.read.databinding.CloudNoteBookListBinding;
import com.torbedor.read.databinding.CloudbookListContentBinding;

import download.BookDownloadTask;
import download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import net.jalvovia.AppHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The cloud: the books bought on this account (extra "type" absent or "book"), downloadable
 * again and removable from the cloud, or the books with notes kept in the cloud ("note") and
 * their notes.
 */
public class ActivityCloud extends ActivityBase {
    public static final String EXTRA_TYPE = "type";
    /**
     * Any other value, including no extra at all, shows the bought books.
     */
    public static final String TYPE_NOTE = "note";
    public static final String URL_CLOUD_BOOKS = "https://api.bookhub.example/store/cloud/books";
    public static final String URL_NOTE_BOOKS = "https://api.bookhub.example/store/cloud/notes/books";
    public static final String URL_NOTES = "https://api.bookhub.example/store/cloud/notes";
    /**
     * Sent by the delete task with the removed book's id.
     */
    public static final int MSG_BOOK_DELETED = 70000;

    /**
     * Told which label the cloud book list shows.
     */
    public interface OnFolderListener {
        void onFolderChanged(String label);
    }

    /**
     * onCreate sets only the binding and adapter of the chosen mode, so the other pair stays null;
     * onHandleMessage checks bookAdapter for null for this reason.
     */
    public CloudbookListContentBinding bookBinding;
    public CloudNoteBookListBinding noteBinding;
    public BookListAdapter bookAdapter;
    public CloudNoteBookAdapter noteBookAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling equals on the constant keeps a missing extra (null) from throwing, and that case
        // falls to the book list.
        if (TYPE_NOTE.equals(getIntent().getStringExtra(EXTRA_TYPE))) {
            noteBinding = CloudNoteBookListBinding.inflate(getLayoutInflater());
            setContentView(noteBinding.getRoot());
            noteBinding.cloudTitleBar.setTitleText(getString(R.string.cloud_note_title));
            noteBookAdapter = new CloudNoteBookAdapter(this);
            // A tap on a note book fetches its notes and opens them in a dialog.
            noteBookAdapter.listener = this::showNotes;
            noteBinding.cloudNoteBookList.setAdapter(noteBookAdapter);
            loadNoteBooks();
        } else {
            bookBinding = CloudbookListContentBinding.inflate(getLayoutInflater());
            setContentView(bookBinding.getRoot());
            bookAdapter = new BookListAdapter();
            bookAdapter.setItemClickListener(this::onBookClick);
            // The action row opens a second instance of this activity in note mode, and this one
            // stays on the back stack.
            bookAdapter.setActionListener(() -> startActivity(new Intent(this, ActivityCloud.class).putExtra(EXTRA_TYPE, TYPE_NOTE)));
            bookBinding.cloudList.setAdapter(bookAdapter);
            loadBooks();
        }
    }

    /**
     * The listener can run away from the UI thread, so every outcome is posted with runOnUiThread
     * before it touches toasts or the handler's views.
     */
    private void get(String url, final JsonHandler handler) {
        AppHttpClient client = new AppHttpClient((OnHttpEventListener) (event, what, data) -> {
            // Event 0 is a network error and 5 a response; any other event value is ignored.
            if (what == 0) {
                runOnUiThread(() -> APP.showToast(R.string.tip_net_error));
            } else if (what == 5) {
                try {
                    JSONObject json = new JSONObject((String) data);
                    JSONObject body = json.optJSONObject("body");
                    // The default of -1 makes a missing code count as a failure; an answer of code
                    // 0 without a body object fails too.
                    if (json.optInt("code", -1) != 0 || body == null) {
                        runOnUiThread(() -> APP.showToast(R.string.tip_net_error));
                        return;
                    }
                    runOnUiThread(() -> handler.onBody(body));
                } catch (Exception e) {
                    runOnUiThread(() -> APP.showToast(R.string.tip_net_error));
                }
            }
        });
        client.get(URL.processAndAppendParams(url));
    }

    private interface JsonHandler {
        void onBody(JSONObject body);
    }

    // ---- bought books ----

    private void loadBooks() {
        get(URL_CLOUD_BOOKS, body -> {
            // The action row goes in first, so a list of size 1 means the server returned no
            // books.
            ArrayList<CloudBook> books = new ArrayList<>();
            CloudBook notes = new CloudBook();
            notes.type = CloudBook.TYPE_ACTION;
            notes.labelName = getString(R.string.cloud_note_title);
            books.add(notes);
            JSONArray list = body.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject obj = list.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                CloudBook book = new CloudBook();
                book.type = CloudBook.TYPE_BOOK;
                book.bookId = obj.optInt("book_id");
                book.name = obj.optString("name");
                book.author = obj.optString("author");
                // The server sends seconds, and they are stored as milliseconds: 1500 becomes
                // 1500000.
                book.time = obj.optLong("time") * 1000L;
                // "epub" is used when the entry has no format.
                book.format = obj.optString("format", "epub");
                books.add(book);
            }
            // BookListAdapter ignores the cursor argument, so null is fine here.
            bookAdapter.loadItems(null, books);
            bookAdapter.notifyDataSetChanged();
            // Only the action row is present, so the empty-shelf view shows in place of the list.
            boolean empty = books.size() == 1;
            bookBinding.cloudShelfNone.setVisibility(empty ? View.VISIBLE : View.GONE);
            bookBinding.cloudList.setVisibility(empty ? View.GONE : View.VISIBLE);
        });
    }

    /**
     * A book on the device opens; one being fetched says so; any other is fetched again.
     */
    private void onBookClick(CloudBook book) {
        String path = book.getLocalPath();
        // The local path decides the action: a file on the device opens, a path still downloading
        // only gets a toast, and anything else starts a download.
        if (FILE.isExist(path)) {
            // The item is marked finished because the file is already there.
            book.downloadStatus = DownloadInfo.STATUS_FINISHED;
            LocalFileManager.getInstance().openFile(this, bookAdapter.getItemType(path), path, Activity_BookBrowser_TXT.class);
        } else if (BookDownloadTask.getInstance().isDownloading(path)) {
            APP.showToast(R.string.downloadeding);
        } else {
            BookDownloadTask.getInstance().startDownload(book.bookId, path, 0, "",
                    URL.processAndAppendParams(BookDownloadTask.getInstance().getDownloadUrl(book.bookId)), null);
            // The item only records the waiting state here; the rows are not redrawn until the
            // adapter is next notified.
            book.downloadStatus = DownloadInfo.STATUS_WAITING;
        }
    }

    @Override
    public void onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_BOOK_DELETED:
                // The instanceof check skips messages without an Integer id. Only the first row
                // with a matching id is removed.
                if (bookAdapter != null && msg.obj instanceof Integer) {
                    int id = (Integer) msg.obj;
                    for (int i = 0; i < bookAdapter.items.size(); i++) {
                        if (bookAdapter.items.get(i).bookId == id) {
                            bookAdapter.items.remove(i);
                            break;
                        }
                    }
                    bookAdapter.notifyDataSetChanged();
                }
                break;
            // Both a finished and a failed download reset the state of every row to 0, not just
            // the row of the book involved.
            case BookDownloadTask.MSG_FINISH:
            case BookDownloadTask.MSG_FAIL:
                if (bookAdapter != null) {
                    for (CloudBook book : bookAdapter.items) {
                        book.downloadStatus = 0;
                    }
                    bookAdapter.notifyDataSetChanged();
                }
                break;
            default:
                super.onHandleMessage(msg);
                break;
        }
    }

    /**
     * The bought books, each row a book.
     */
    public class BookListAdapter extends CloudBookAdapter {
        /**
         * Holds the action row at index 0, followed by the books in server order.
         */
        public final ArrayList<CloudBook> items = new ArrayList<>();

        public BookListAdapter() {
            super(ActivityCloud.this);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void loadItems(Cursor type, List items) {
            // Clearing first makes each load replace the list; a null list leaves it empty. The
            // cast is unchecked, so the elements must be CloudBook.
            this.items.clear();
            if (items != null) {
                this.items.addAll((List<CloudBook>) items);
            }
        }

        @Override
        public int getItemType(String path) {
            // The type comes from the file path alone, and openFile receives it when a downloaded
            // book opens.
            return BookFile.getLegacyTypeFromPath(path);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change when rows are removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CloudBook book = items.get(position);
            // Action rows get a new label view each time because null is passed as convertView;
            // book rows may reuse the recycled view.
            return book.type == CloudBook.TYPE_ACTION ? getLabelView(book, null) : getBookView(book, convertView);
        }

        @Override
        public int getViewTypeCount() {
            // The count must match the two values returned by getItemViewType (0 and 1), or the
            // ListView may recycle a label view into a book row.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type == CloudBook.TYPE_ACTION ? 1 : 0;
        }
    }

    // ---- notes ----

    private void loadNoteBooks() {
        get(URL_NOTE_BOOKS, body -> {
            // Entries that are not objects are skipped; each other entry becomes one NoteBook,
            // with its times converted from seconds to milliseconds.
            ArrayList<NoteBook> books = new ArrayList<>();
            JSONArray list = body.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject obj = list.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                NoteBook book = new NoteBook();
                book.id = obj.optString("book_id");
                book.name = obj.optString("name");
                book.count = obj.optInt("count");
                book.lastModified = obj.optLong("last_modified") * 1000L;
                book.date = obj.optLong("date") * 1000L;
                books.add(book);
            }
            // addItems appends to whatever the adapter already holds.
            noteBookAdapter.addItems(books);
            noteBookAdapter.notifyDataSetChanged();
        });
    }

    /**
     * The book's notes, grouped under the day they were written.
     */
    private void showNotes(final NoteBook book) {
        get(URL_NOTES + "?book_id=" + android.net.Uri.encode(book.id), body -> {
            // This handler runs only after the request succeeds; the book id was URL-encoded into
            // the query.
            HighlightData data = new HighlightData();
            data.bookId = book.id;
            JSONArray list = body.optJSONArray("list");
            // Each note's day is compared only with the previous entry's day, and a label entry
            // goes in whenever it changes. Days A, A, B give label A, note, note, label B, note;
            // notes of one day get a single label only if they arrive next to each other.
            String lastDay = null;
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject obj = list.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                long time = obj.optLong("time") * 1000L;
                // DateFormat.format uses the device's default time zone, so the day boundaries
                // follow local time.
                String day = android.text.format.DateFormat.format("yyyy-MM-dd", time).toString();
                if (!day.equals(lastDay)) {
                    BookHighLight label = new BookHighLight();
                    // A label entry has an empty start position and holds the time in style; its
                    // id, end, summary and remark stay unset.
                    label.positionS = "";
                    label.style = time;
                    data.highlights.add(label);
                    lastDay = day;
                }
                BookHighLight note = new BookHighLight();
                note.id = obj.optLong("id");
                note.positionS = obj.optString("position_start");
                note.positionE = obj.optString("position_end");
                note.summary = obj.optString("summary");
                note.remark = obj.optString("remark");
                note.style = time;
                data.highlights.add(note);
            }
            // The list is built in code and placed in a dialog titled with the book's name, so
            // each tap opens a new dialog.
            ListView listView = new ListView(this);
            listView.setAdapter(new HighlightNoteAdapter(this, data));
            new AlertDialog.Builder(this).setTitle(book.name).setView(listView).show();
        });
    }
}
