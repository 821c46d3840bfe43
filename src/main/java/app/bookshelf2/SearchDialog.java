/*
 * Builds a bottom-docked search dialog over a caller-owned list of scanned BookRecords: each edit
 * of the search field rebuilds the result adapter with matching books and clears their selection.
 * The add and delete buttons hand the adapter's items to BookOperator, which acts on the selected
 * ones on a worker thread; the callbacks hop back to the UI thread to update the results and
 * notify the listener. Tapping a result opens it in a reader and records it in currentBook and
 * pendingAdd.
 */
package app.bookshelf2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.filebrowser.LocalFileManager;

import com.torbedor.iReader.read.ui.Activity_BookBrowser_HTML;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Search over the scanned books: the list narrows to the books whose name contains the typed
 * text. Books can be selected and put on the shelf or deleted from here; a tapped book opens in
 * its reader, and the screen learns through the listener what changed.
 */
public class SearchDialog extends Dialog {

    public interface SearchDialogListener {
        void onBooksAdded(ArrayList<BookRecord> books);

        void onBooksDeleted(ArrayList<BookRecord> books);

        void onBookChanged(String path, String type);
    }

    public final Activity activity;
    /**
     * Not copied: filtering changes the selected flags of these same records, as the caller sees
     * them.
     */
    public final ArrayList<BookRecord> bookList;
    public final SearchDialogListener listener;
    public final FileBrowserAdapter resultAdapter;
    public final EditText searchEdit;
    public final TextView countText;
    public final TextView addButton;
    public final TextView deleteButton;
    public final ListView resultList;
    /**
     * The book last opened from the results, and whether it was not on the shelf then.
     */
    public BookRecord currentBook;
    public boolean pendingAdd;

    public SearchDialog(Activity activity, int theme, ArrayList<BookRecord> bookList, Handler handler,
                        SearchDialogListener listener, int height) {
        super(activity, theme);
        this.activity = activity;
        // A null list becomes an empty one, so filter finds nothing rather than failing.
        this.bookList = bookList == null ? new ArrayList<>() : bookList;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = Util.dipToPixel(activity, 10);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        searchEdit = new EditText(activity);
        searchEdit.setSingleLine(true);
        searchEdit.setHint(R.string.search_local_book_hint);
        root.addView(searchEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        countText = new TextView(activity);
        addButton = new TextView(activity);
        addButton.setText(R.string.file_add_to_shelf);
        addButton.setPadding(pad, pad, pad, pad);
        deleteButton = new TextView(activity);
        deleteButton.setText(R.string.public_remove);
        deleteButton.setPadding(pad, pad, pad, pad);
        bar.addView(countText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(addButton);
        bar.addView(deleteButton);
        root.addView(bar);
        resultList = new ListView(activity);
        root.addView(resultList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Full width; a height of 0 or less means full height, and the window sits at the
            // bottom.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height > 0 ? height : WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
        }

        // Results start empty with both buttons disabled; the list fills only after the first edit
        // of the search text.
        resultAdapter = new FileBrowserAdapter(new ArrayList<>(), handler, 1);
        resultList.setAdapter(resultAdapter);
        updateSelectedCount(0);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refilters, which also resets the selection and the shown count to
                // zero.
                filter(s.toString());
            }
        });
        // openBook ignores null and header rows, so any tapped position is passed through.
        resultList.setOnItemClickListener((parent, view, position, id) -> openBook(resultAdapter.getItem(position)));
        addButton.setOnClickListener(v -> addSelected());
        deleteButton.setOnClickListener(v -> deleteSelected());
    }

    /**
     * Books (no header rows) whose name contains the key, ignoring case; all of them for an empty
     * key.
     */
    public void filter(String key) {
        // Matching is a plain substring test, so an empty or all-space key matches every named
        // book; 'tale' matches 'A Tale of Two'.
        String lower = key.trim().toLowerCase(Locale.ROOT);
        ArrayList<BookRecord> found = new ArrayList<>();
        for (BookRecord book : bookList) {
            if (!book.isHeader() && book.name != null && book.name.toLowerCase(Locale.ROOT).contains(lower)) {
                // BookOperator acts on selected flags, so clearing them here means only books
                // picked after this filter are added or deleted.
                book.selected = false;
                found.add(book);
            }
        }
        resultAdapter.replaceItems(found);
        updateSelectedCount(0);
    }

    public void updateSelectedCount(int count) {
        // The count is formatted into the selected-count string; both buttons are enabled only for
        // a count above zero.
        countText.setText(activity.getString(R.string.search_local_book_selected, count));
        addButton.setEnabled(count > 0);
        deleteButton.setEnabled(count > 0);
    }

    private void openBook(BookRecord book) {
        if (book == null || book.isHeader()) {
            return;
        }
        // CHM and HTML books open in the HTML reader and every other type in the TXT reader; the
        // file type and path go to LocalFileManager.
        Class<?> reader = book.isChm() || book.isHtml() ? Activity_BookBrowser_HTML.class : Activity_BookBrowser_TXT.class;
        currentBook = book;
        pendingAdd = !book.inShelf;
        LocalFileManager.getInstance().openFile(activity, book.fileType, book.path, reader);
    }

    private void addSelected() {
        // Passing false for isMenuTrigger limits the import to selected books; the callback
        // arrives on BookOperator's worker thread, so the adapter and listener are touched only
        // inside runOnUiThread.
        BookOperator.getInstance().importBooks(resultAdapter.getItems(), new BookOperator.BookAddCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(ArrayList<BookRecord> books, int count) {
                activity.runOnUiThread(() -> {
                    // Recounted after importBooks has cleared selected on the added books.
                    resultAdapter.recountSelected();
                    if (listener != null) {
                        listener.onBooksAdded(books);
                    }
                });
            }
        }, false, false);
    }

    private void deleteSelected() {
        // Also limited to selected books; the user is asked first, and if the answer is no this
        // callback is never called.
        BookOperator.getInstance().deleteBooks(activity, resultAdapter.getItems(), new BookOperator.BookDeleteCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(ArrayList<BookRecord> books, int selectedCount) {
                activity.runOnUiThread(() -> {
                    for (BookRecord book : books) {
                        // BookOperator leaves the list alone, so the reported books are removed
                        // through getItems here before the list is redrawn.
                        resultAdapter.getItems().remove(book);
                    }
                    resultAdapter.recountSelected();
                    resultAdapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onBooksDeleted(books);
                    }
                });
            }
        }, false);
    }
}
