/*
 * Backs a file list in which BookFile entries with isPending() true are drawn as label rows, and
 * the entries that follow them are drawn as file rows. The adapter keeps selectedCount as a
 * running count of entries whose selected flag is set. After most selection changes, it sends a
 * message to the handler with what 808, the display mode in obj and the count in arg1. getView
 * picks a label view or an edit view for each position, and the edit views show selection controls
 * only in display mode 1. Removing an entry also removes the label above it when that label would
 * be left with nothing under it.
 */
package app.filebrowser2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.read.R;

import app.common.BookFile;

import java.io.File;
import java.util.ArrayList;

public class FileBrowserAdapter extends BaseAdapter {

    /**
     * This holds the caller's list reference directly, so changes made here are seen by the
     * caller, and changes made by the caller are seen here.
     */
    public ArrayList<BookFile> items;
    /**
     * The count is adjusted step by step by the selection methods and by row clicks, and it is
     * only rebuilt from scratch by selectAll and toggleSelectAll.
     */
    public int selectedCount;
    public int displayMode = 2;
    public Context context;
    public Handler handler;
    public LayoutInflater inflater = null;

    public FileBrowserAdapter(Context context, Handler handler, ArrayList<BookFile> items, int displayMode) {
        super();
        this.items = items;
        this.displayMode = displayMode;
        this.context = context;
        this.handler = handler;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * With no handler set, selection changes are still applied but never reported.
     */
    private void sendUpdateMessage() {
        if (handler == null) {
            return;
        }
        Message msg = new Message();
        msg.what = 808;
        msg.obj = displayMode;
        msg.arg1 = selectedCount;
        handler.sendMessage(msg);
    }

    /**
     * The selected flag is read after the entry has left the list, and the count drops by one only
     * for a selected entry.
     */
    public void removeItem(BookFile item) {
        if (items == null || items.size() <= 0) {
            return;
        }
        removeItemAndHeader(item);
        if (item.selected == true) {
            selectedCount--;
            sendUpdateMessage();
        }
        notifyDataSetChanged();
    }

    /**
     * Counts entries that are neither label rows nor directories and whose isChecked is false. For
     * example, the list [label, a(checked), b, c, dir] gives 2.
     */
    public int getSelectableCount() {
        if (items == null) {
            return 0;
        }

        int count = 0;
        int n = items.size();
        for (int i = 0; i < n; i++) {
            BookFile p = items.get(i);
            if (p.isPending() || p.isDirectory()) {
                continue;
            }

            if (p.isChecked == false) {
                count += 1;
            }
        }

        return count;
    }

    /**
     * Removes every entry whose isPending() is true. The index only advances when nothing was
     * removed, so adjacent matches are all caught. The view is not notified.
     */
    public void removeFolders() {
        if (items == null) {
            return;
        }
        for (int i = 0; items != null && i < items.size(); ) {
            BookFile file = items.get(i);
            if (file.isPending()) {
                items.remove(i);
            } else {
                i++;
            }
        }
    }

    /**
     * Rebuilds the selection from scratch. Ready entries whose isChecked is false become selected,
     * and every other entry is deselected. For example, three ready entries, one of them checked,
     * give a selectedCount of 2.
     */
    public void selectAll() {
        selectedCount = 0;
        if (items == null || items.size() <= 0) {
            return;
        }

        int n = items.size();

        for (int i = 0; i < n; i++) {
            BookFile p = items.get(i);
            if (p.isReady() && p.isChecked == false) {
                p.selected = true;
                selectedCount++;
            } else {
                p.selected = false;
            }
        }

        sendUpdateMessage();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null || items.size() <= 0) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (items == null) {
            return null;
        } else if (position >= items.size()) {
            return null;
        } else {
            return items.get(position);
        }
    }

    /**
     * Swapping lists neither resets selectedCount nor notifies the view, so the caller must do
     * both.
     */
    public void setItems(ArrayList<BookFile> items) {
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Unlike the other selection methods, this one calls notifyDataSetInvalidated, so the list
     * treats the data as no longer valid rather than just changed.
     */
    public void clearSelection() {
        selectedCount = 0;

        if (items != null && items.size() > 0) {
            int n = items.size();
            for (int i = 0; i < n; i++) {
                BookFile p = items.get(i);
                if (p.selected == true) {
                    p.selected = false;
                }
            }
        }

        sendUpdateMessage();
        notifyDataSetInvalidated();
    }

    public ArrayList<BookFile> getItems() {
        return items;
    }

    /**
     * The result is clamped at zero. For example, a count of 3 minus 5 gives 0.
     */
    public void subtractSelected(int count) {
        selectedCount = selectedCount - count;
        selectedCount = selectedCount <= 0 ? 0 : selectedCount;
        sendUpdateMessage();
    }

    /**
     * Walks back from the file's own index to the nearest label entry. A label passed in returns
     * itself. A file not found in the list gives an index of -1, so the loop never runs and the
     * result is null.
     */
    public BookFile findParentFolder(BookFile file) {
        if (items == null) {
            return null;
        }

        int n = items.indexOf(file);

        for (int i = n; i >= 0; i--) {
            BookFile p = items.get(i);
            if (p.isPending()) {
                return p;
            }
        }

        return null;
    }

    /**
     * Handles two cases. If the item is last and a label sits directly above it, both are removed.
     * If the item sits between two labels, it is removed with the label above it. The higher index
     * is removed first so that prevIndex still points at the label. For example, [L1, a, L2, b]
     * minus b gives [L1, a], and minus a gives [L2, b].
     */
    private void removeItemAndHeader(BookFile item) {
        int index = items.indexOf(item);

        if (index == items.size() - 1) {
            int prevIndex = index - 1;
            if (prevIndex >= 0) {
                BookFile temp = (BookFile) items.get(prevIndex);
                if (temp.isPending()) {
                    items.remove(index);
                    items.remove(prevIndex);
                } else {
                    items.remove(index);
                }
            } else {
                items.remove(index);
            }
        } else {
            int prevIndex = index - 1;
            int nextIndex = index + 1;
            if (prevIndex >= 0 && nextIndex <= items.size() - 1) {
                BookFile prev = (BookFile) items.get(prevIndex);
                BookFile next = (BookFile) items.get(nextIndex);
                if (prev.isPending() && next.isPending()) {
                    items.remove(index);
                    items.remove(prevIndex);
                    return;
                } else {
                    items.remove(index);
                }
            } else {
                items.remove(index);
            }
        }
    }

    /**
     * Finds an entry whose path equals the item's path, then calls load on the passed item, not on
     * the list entry, with a File built from dstPath. The view is notified even when no entry
     * matched.
     */
    public void exportItem(BookFile item, String dstPath) {
        if (items == null || items.size() <= 0) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            BookFile temp = items.get(i);
            if (item.getPath().equals(temp.getPath())) {
                File dst = new File(dstPath);
                item.load(dst, null);
                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Label rows and file rows are built in every display mode; only mode 1 shows the selection
     * controls.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An empty list or an out-of-range position returns convertView unchanged rather than
        // building a row.
        if (items == null || items.size() <= 0) {
            return convertView;
        }

        if (position >= items.size()) {
            return convertView;
        }

        BookFile item = items.get(position);

        if (item.isPending()) {
            convertView = getLabelView(position, convertView, parent);
        } else {
            convertView = getEditView(position, convertView, parent);
        }

        return convertView;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * @param displayMode the displayMode to set
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * The list is created on first use, and the view is not notified.
     */
    public void addItem(BookFile item) {
        if (items == null) {
            items = new ArrayList<BookFile>();
        }
        items.add(item);
    }

    public View getLabelView(int position, View view, ViewGroup parent) {
        if (position >= getCount() || position < 0) {
            return null;
        }
        BookFile item = (BookFile) getItem(position);
        // A recycled view is reused only if it already holds the label text view. A recycled edit
        // row is replaced by a newly inflated label layout.
        if (view == null || view.findViewById(R.id.file_list_label_text) == null) {
            view = inflater.inflate(R.layout.file_browser_label_layout, null);
        }
        TextView label = (TextView) view.findViewById(R.id.file_list_label_text);
        label.setText(item.title);
        view.setTag(item);
        return view;
    }

    /**
     * Flips the selected flag of every ready entry, including checked ones, and then counts the
     * entries left selected. Non-ready entries keep their flag but are not counted.
     */
    public void toggleSelectAll() {
        if (items == null || items.size() <= 0) {
            return;
        }

        int n = items.size();
        selectedCount = 0;

        for (int i = 0; i < n; i++) {
            BookFile p = items.get(i);
            if (p.isReady()) {
                p.selected = !p.selected;
                if (p.selected) {
                    selectedCount++;
                }
            }
        }

        sendUpdateMessage();
        notifyDataSetChanged();
    }

    /**
     * Builds a new, untagged label view that is separate from list recycling.
     */
    public View createLabelView(BookFile item) {
        View view = inflater.inflate(R.layout.file_browser_label_layout, null);
        TextView label = (TextView) view.findViewById(R.id.file_list_label_text);
        label.setText(item.title);
        return view;
    }

    /**
     * Deselects every entry except the one with the given path. selectedCount is reset to 0, and
     * nothing is sent or notified, so the caller reports the outcome itself.
     */
    public void clearSelectionExcept(String path) {
        selectedCount = 0;

        if (items == null || items.size() <= 0) {
            return;
        }
        int n = items.size();
        for (int i = 0; i < n; i++) {
            BookFile p = items.get(i);
            if (!p.getPath().equals(path)) {
                if (p.selected == true) {
                    p.selected = false;
                }
            }
        }
    }

    /**
     * Reuses a recycled view only if it contains the selectBox. Any exception while binding is
     * printed, and the view is returned as it stands.
     */
    public View getEditView(final int pos, View v, ViewGroup parent) {

        final BookFile item = (BookFile) getItem(pos);

        try {

            if (v == null || v.findViewById(R.id.selectBox) == null) {
                v = inflater.inflate(R.layout.file_browser_edititem, null);
            }

            bindEditItem(pos, v, item);

            v.setTag(item);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return v;
    }

    private void bindEditItem(int pos, View v, final BookFile item) {

        TextView t, otherFiles;
        ImageView imageIcon;
        TextView type, itemType;
        CheckBox bookCheck;
        imageIcon = (ImageView) v.findViewById(R.id.icon);
        //filesize & item size
        type = (TextView) v.findViewById(R.id.item_size);
        bookCheck = (CheckBox) v.findViewById(R.id.selectBox);

        t = (TextView) v.findViewById(R.id.text);
        itemType = (TextView) v.findViewById(R.id.item_type);

        otherFiles = (TextView) v.findViewById(R.id.tvinclude);
        //for showing edit mode
        if (displayMode == 1) {
            if (item.isReady()) {
                itemType.setVisibility(View.VISIBLE);
                bookCheck.setChecked(item.selected);
                itemType.setText(item.fileName.toLowerCase());

                if (item.isChecked) {
                    otherFiles.setVisibility(View.VISIBLE);
                    bookCheck.setVisibility(View.INVISIBLE);
                } else {
                    otherFiles.setVisibility(View.INVISIBLE);
                    bookCheck.setVisibility(View.VISIBLE);
                }
            } else {
                otherFiles.setVisibility(View.INVISIBLE);
                itemType.setVisibility(View.GONE);
                bookCheck.setVisibility(View.INVISIBLE);
            }
        }

        int icon = 0;

        // The file type picks the icon. Types 3 and 6 leave icon at 0, and every unlisted type
        // falls back to the txt icon.
        switch (item.fileType) {
            case 2:
                icon = R.drawable.file_type_chm;
                break;
            case 3:
            case 6:
                break;
            case 5:
                icon = R.drawable.file_type_umd;
                break;
            case 8:
            case 11:
                icon = R.drawable.file_type_ebk;
                break;
            case 10:
                icon = R.drawable.file_type_epub;
                break;
            case 12:
                icon = R.drawable.file_type_pdf;
                break;
            case 13:
                icon = R.drawable.file_type_doc;
                break;
            case 14:
                icon = R.drawable.file_type_docx;
                break;
            case 15:
                icon = R.drawable.file_type_wps;
                break;
            case 16:
                icon = R.drawable.file_type_xls;
                break;
            case 17:
                icon = R.drawable.file_type_xlsx;
                break;
            case 18:
                icon = R.drawable.file_type_et;
                break;
            case 19:
                icon = R.drawable.file_type_ppt;
                break;
            case 20:
                icon = R.drawable.file_type_pptx;
                break;
            case 21:
                icon = R.drawable.file_type_dps;
                break;
            default:
                icon = R.drawable.file_type_txt;
                break;
        }

        imageIcon.setImageResource(icon);
        t.setText(item.title);

        if (bookCheck != null) {

            // The click adjusts the count by one instead of recounting. The CheckBox shows its new
            // state by itself, so the list is not notified.
            bookCheck.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    item.selected = !item.selected;
                    if (item.selected) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                    sendUpdateMessage();
                }
            });
        }

    }
}
