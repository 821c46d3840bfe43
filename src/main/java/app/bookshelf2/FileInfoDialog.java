/*
 * Builds and shows a dialog with a file's folder and size and an editable name; OK renames the
 * file within the same folder, keeping its extension, then repoints the matching shelf record and
 * tells the listener.
 */
package app.bookshelf2;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.io.File;

/**
 * Shows a file's folder, name and size, and lets the name be changed. A renamed file keeps its
 * extension; its shelf entry follows it, and the listener gets the new path.
 */
public class FileInfoDialog {

    public interface OnPathChangedListener {
        void onPathChanged(String newPath);
    }

    public FileInfoDialog(Context context, final String filePath, final String parentPath, String fileName,
                          final OnPathChangedListener listener) {
        int pad = Util.dipToPixel(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, 0);
        TextView info = new TextView(context);
        // A missing file shows a formatted length of 0, not an error.
        info.setText(parentPath + "\n" + Util.getFileSizeFormatStr(new File(filePath).length()));
        layout.addView(info);
        final EditText nameEdit = new EditText(context);
        nameEdit.setSingleLine(true);
        nameEdit.setText(fileName);
        layout.addView(nameEdit);
        new AlertDialog.Builder(context)
                .setTitle(R.string.file_info)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String name = nameEdit.getText().toString().trim();
                    // Empty, unchanged or path-containing names are ignored without a message, and
                    // the dialog closes.
                    if (TextUtils.isEmpty(name) || name.equals(fileName) || name.contains(File.separator)) {
                        return;
                    }
                    String oldName = new File(filePath).getName();
                    int dot = oldName.lastIndexOf('.');
                    // The old extension is appended to the typed name: renaming 'novel.txt' to
                    // 'story' gives parentPath/story.txt; an old name without a dot gets no
                    // extension.
                    String newPath = new File(parentPath, name + (dot >= 0 ? oldName.substring(dot) : "")).getAbsolutePath();
                    // An existing target is refused rather than overwritten, and a failed rename
                    // shows the same toast.
                    if (FILE.isExist(newPath) || !FILE.rename(filePath, newPath)) {
                        APP.showToast(R.string.file_rename_fail);
                        return;
                    }
                    // The shelf entry is updated only when one exists under the old path; the
                    // listener is called either way.
                    BookItem book = DBAdapter.getInstance().queryBook(filePath);
                    if (book != null) {
                        book.mFile = newPath;
                        DBAdapter.getInstance().updateBook(book);
                    }
                    if (listener != null) {
                        listener.onPathChanged(newPath);
                    }
                })
                .show();
    }
}
