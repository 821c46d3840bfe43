/*
 * Backs the file-browser list with a mutable list of BookFile entries and draws each one as either
 * a file/folder row or a label row, chosen by the entry's loadStatus. Selection is kept on each
 * entry's selected flag. checkedCount is a running tally that the check, uncheck, recount and
 * removal paths update, and most of them report it to the owning Handler through sendCountMessage.
 * Entries whose isPending() is true are handled apart from files: removal drops them when they are
 * left with no entries under them, sorts in modes 2 and 3 strip them, and section lookup searches
 * only them. Most methods that change the list or the flags end with notifyDataSetChanged, but the
 * quiet setters and removeMarkedItems leave the refresh to the caller.
 */
package app.filebrowser;

import app.common.BookFile;
import util.StringUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 文件适配器
 */
public class FileListAdapter extends BaseAdapter {
    public LayoutInflater inflater = null;
    public ArrayList<BookFile> items;
    public Handler handler;
    /**
     * Running count of selected entries. The checkbox listener and removals adjust it step by
     * step, while recountChecked and checkAll rebuild it from the flags.
     */
    public int checkedCount;
    /**
     * Bare file name (not a path) that getView compares with item.file.getName() to colour a row
     * and shake it.
     */
    public String highlightName;

    public FileListAdapter(Handler handler, ArrayList<BookFile> items, String highlightName) {
        this.items = items;
        this.handler = handler;
        // The inflater is taken once, at construction, from APP's current activity rather than
        // from the parent passed to getView.
        inflater = (LayoutInflater) APP.getCurrActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        checkedCount = 0;
        this.highlightName = highlightName;
    }

    /**
     * Sends checkedCount in arg1 under message code 808; with no handler the count is simply not
     * reported.
     */
    private void sendCountMessage() {
        if (handler == null) {
            return;
        }
        Message msg = new Message();
        msg.what = 808;
        msg.arg1 = checkedCount;
        handler.sendMessage(msg);
    }

    /**
     * Removes the entry by equals() match without touching checkedCount or any neighbouring
     * pending entry; removeItemAndUpdate handles both.
     */
    public void removeItem(BookFile item) {
        if (null == items || null == item) {
            return;
        }
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * An empty list makes both sides 0, so it reports true.
     */
    public boolean isAllChecked() {
        return checkedCount == countSelectable();
    }

    public void removeMarkedItems() {
        if (null == items) {
            return;
        }
        // The index only advances when nothing is removed, so a run of consecutive pending entries
        // is dropped in full; no refresh is made here.
        for (int i = 0; items != null && i < items.size(); ) {
            BookFile currBook = items.get(i);
            if (currBook.isPending()) {
                items.remove(i);
            } else {
                i++;
            }
        }
    }

    public void checkAll() {
        checkedCount = 0;
        if (null != items && items.size() > 0) {
            for (int i = 0, l = items.size(); i < l; i++) {
                BookFile item = items.get(i);
                // Only entries that are ready and not isChecked become selected, and all others
                // are forced unselected, so checkedCount ends equal to the size of that subset. An
                // empty list zeroes the count but sends no message and leaves the flags as they
                // were.
                if (item.isReady() && !item.isChecked) {
                    item.selected = true;
                    checkedCount++;
                } else {
                    item.selected = false;
                }
            }
            sendCountMessage();
            // 全選操作后刷新UI, 保留其他UI状态
            notifyDataSetChanged();
        }
    }

    /**
     * item view type number
     */
    @Override
    public int getViewTypeCount() {
        // EditItem, LabelItem
        return 2;
    }

    /**
     * With a null list the count is 0, so getItem and getItemViewType are not reached for any
     * position.
     */
    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public BookFile getItem(int position) {
        return (items == null) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // loadStatus doubles as the view type: 0 draws a file or folder row and 1 a label row, and
        // it must stay below getViewTypeCount for ListView's recycling.
        return (items == null) ? 1 : items.get(position).loadStatus;
    }

    /**
     * 获得项视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recorded before convertView is replaced, so the shake below runs only for freshly
        // inflated rows and not each time a recycled row is rebound while scrolling.
        boolean isNewHolder = false;
        if (convertView == null) {
            isNewHolder = true;
        }

        int type = this.getItemViewType(position);
        switch (type) {
            // 文件/文件夹项
            case 0:
                // ListView hands back only views of the same view type, so a recycled view here
                // carries an EditItemHolder in its tag.
                EditItemHolder holder = convertView == null ? null : (EditItemHolder) convertView.getTag();
                if (convertView == null) {
                    holder = new EditItemHolder();
                    convertView = inflater.inflate(R.layout.file_browser_edititem, null);
                    holder.nameText = (TextView) convertView.findViewById(R.id.text);
                    holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                    holder.typeText = (TextView) convertView.findViewById(R.id.item_type);
                    holder.sizeText = (TextView) convertView.findViewById(R.id.item_size);
                    holder.checkBox = (CheckBox) convertView.findViewById(R.id.selectBox);
                    holder.includeText = (TextView) convertView.findViewById(R.id.tvinclude);
                }

                // The holder's item and the click listener are reset on every bind, because a
                // recycled view may now show a different entry.
                final BookFile item = getItem(position);
                ((EditItemHolder) holder).item = item;
                convertView.setTag(holder);

                int icon = R.drawable.file_type_folder;
                if (!item.isDirectory()) {
                    icon = getFileIcon(item);
                }

                ((EditItemHolder) holder).icon.setImageResource(icon);
                ((EditItemHolder) holder).nameText.setText(item.title);

                // Rows that don't match get the dark grey colour back explicitly, since a recycled
                // view would otherwise keep the highlight colour.
                if (item.file != null && !StringUtil.isEmpty(highlightName) && highlightName.equals(item.file.getName())) {
                    ((EditItemHolder) holder).nameText.setTextColor(convertView.getContext().getResources().getColor(R.color.barcode_corner_color));
                    if (isNewHolder) {
                        final View view = convertView;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.shake));
                            }
                        }, 500);
                    }
                } else {
                    ((EditItemHolder) holder).nameText.setTextColor(0xFF333333);
                }

                // Files show fileName in the type slot and a formatted size, and when isChecked is
                // set the include text replaces the checkbox so the file cannot be ticked. Folders
                // hide the size, print fileSize as a count followed by the item string, and show
                // neither checkbox nor include text.
                if (item.isFile()) {
                    ((EditItemHolder) holder).typeText.setVisibility(View.VISIBLE);
                    ((EditItemHolder) holder).sizeText.setVisibility(View.VISIBLE);
                    ((EditItemHolder) holder).typeText.setText(item.fileName);
                    String sizeText = Util.getFileSizeFormatStr(item.fileSize);
                    sizeText = sizeText.equals("") ? "0B" : sizeText;
                    ((EditItemHolder) holder).sizeText.setText(sizeText);
                    if (item.isChecked) {
                        ((EditItemHolder) holder).checkBox.setVisibility(View.INVISIBLE);
                        ((EditItemHolder) holder).includeText.setVisibility(View.VISIBLE);
                    } else {
                        ((EditItemHolder) holder).checkBox.setVisibility(View.VISIBLE);
                        ((EditItemHolder) holder).includeText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ((EditItemHolder) holder).sizeText.setVisibility(View.GONE);
                    ((EditItemHolder) holder).typeText.setText(String.format("%d %s", item.fileSize, APP.getString(R.string.item)));
                    ((EditItemHolder) holder).checkBox.setVisibility(View.INVISIBLE);
                    ((EditItemHolder) holder).includeText.setVisibility(View.INVISIBLE);
                }

                ((EditItemHolder) holder).checkBox.setChecked(item.selected);
                ((EditItemHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The assignment flips selected and its new value picks the branch:
                        // ticking adds one to checkedCount and unticking subtracts one. The total
                        // is then reported, with no list refresh because the checkbox already
                        // shows its own state.
                        if (item.selected = !item.selected) {
                            checkedCount++;
                        } else {
                            checkedCount--;
                        }
                        sendCountMessage();
                    }
                });
                break;

            // 分组标签项
            case 1:
                LabelItemHolder labelHolder = null;

                if (convertView == null) {
                    labelHolder = new LabelItemHolder();
                    convertView = inflater.inflate(R.layout.file_browser_label_layout, null);
                    labelHolder.labelText = (TextView) convertView.findViewById(R.id.file_list_label_text);
                    convertView.setTag(labelHolder);
                } else {
                    labelHolder = (LabelItemHolder) convertView.getTag();
                }

                // Label rows show the entry's extra string, the same field FileLetterIndexView
                // matches section names against.
                final BookFile labelItem = getItem(position);
                labelHolder.item = labelItem;
                convertView.setTag(labelHolder);
                labelHolder.labelText.setText(labelItem.extra);
                break;
        }

        // A view type other than 0 or 1 skips both cases and returns convertView as it was passed
        // in.
        return convertView;
    }

    /**
     * Clears selected on every entry whatever its state, then zeroes and reports the count; an
     * empty list is left alone and nothing is sent.
     */
    public void uncheckAll() {
        if (null != items && items.size() > 0) {
            for (int i = 0, l = items.size(); i < l; i++) {
                BookFile item = items.get(i);
                if (item.isReady() && !item.isChecked) {
                    item.selected = false;
                } else {
                    item.selected = false;
                }
            }
            checkedCount = 0;
            sendCountMessage();
            // 全不選操作后刷新UI, 保留其他UI状态
            notifyDataSetChanged();
        }
    }

    /**
     * Counts only entries that are both selected and ready: for example, three selected entries of
     * which one is not ready give 2.
     */
    public void recountChecked() {
        checkedCount = 0;
        if (null != items && items.size() > 0) {
            for (int i = 0, l = items.size(); i < l; i++) {
                BookFile item = items.get(i);
                if (item.selected && item.isReady()) {
                    checkedCount++;
                }
            }
            sendCountMessage();
            notifyDataSetChanged();
        }
    }

    /**
     * Type 3 and a null item give 0, types 8 and 11 share the ebk icon, and any unlisted type
     * falls back to the txt icon.
     */
    private int getFileIcon(BookFile item) {
        if (item == null) {
            return 0;
        }

        int icon = 0;
        switch (item.fileType) {
            case 2:
                icon = R.drawable.file_type_chm;
                break;
            case 3:
                // 此类型不显示图标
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
            case 22:
                icon = R.drawable.file_type_mobi;
                break;

            default:
                icon = R.drawable.file_type_txt;
                break;
        }

        return icon;
    }

    /**
     * Stores the caller's list itself and zeroes checkedCount even if the new entries carry
     * selected flags; no refresh or count message follows.
     */
    public void setItems(ArrayList<BookFile> items) {
        this.items = items;
        checkedCount = 0;
    }

    public String getHighlightName() {
        return highlightName;
    }

    /**
     * Same as setItems but redraws the list at once.
     */
    public void replaceItems(ArrayList<BookFile> items) {
        this.items = items;
        checkedCount = 0;
        notifyDataSetChanged();
    }

    public void setHighlightName(String highlightName) {
        this.highlightName = highlightName;
    }

    /**
     * The list is created on the first add; a null item is ignored.
     */
    public void addItem(BookFile item) {
        if (null == item) {
            return;
        }
        if (null == items) {
            items = new ArrayList<BookFile>();
        }
        items.add(item);
        notifyDataSetChanged();
    }

    public void setItemsSilently(ArrayList<BookFile> items) {
        this.items = items;
        checkedCount = 0;
    }

    /**
     * Returns the live list, so changes a caller makes go straight into the adapter's data without
     * updating checkedCount or refreshing.
     */
    public ArrayList<BookFile> getItems() {
        return items;
    }

    public void removeItemAndUpdate(BookFile item) {
        if (item == null) {
            return;
        }
        // Drops the entry along with any pending entry left with nothing under it, then takes one
        // off checkedCount if the removed entry was selected.
        removeItemAndEmptyLabel(item);
        if (item.selected) {
            checkedCount--;
            sendCountMessage();
        }
        notifyDataSetChanged();
    }

    public void removeItemAndEmptyLabel(BookFile item) {
        if (items == null) {
            return;
        }
        // Example: in [P, A, P, B], where P is pending, removing A at 1 finds pending entries on
        // both sides, so 1 and then 0 are removed, leaving [P, B].
        int idx = items.indexOf(item);
        if (idx == items.size() - 1) {
            int preIdx = idx - 1;
            if (preIdx >= 0) {
                if (items.get(preIdx).isPending()) {
                    // The higher index is removed first so that preIdx still points at the pending
                    // entry; removing the last entry also removes a pending entry directly before
                    // it.
                    items.remove(idx);
                    items.remove(preIdx);
                } else {
                    items.remove(idx);
                }
            } else {
                items.remove(idx);
            }
        } else {
            int preIdx = idx - 1;
            int nextIdx = idx + 1;
            // A middle entry takes the pending entry before it along only when the next entry is
            // pending too, meaning it was the sole entry between them; a first entry is removed
            // alone.
            if (preIdx >= 0 && nextIdx <= items.size() - 1) {
                BookFile preFile = items.get(preIdx);
                BookFile nextFile = items.get(nextIdx);
                if (preFile.isPending() && nextFile.isPending()) {
                    items.remove(idx);
                    items.remove(preIdx);
                } else {
                    items.remove(idx);
                }
            } else {
                items.remove(idx);
            }
        }
    }

    public void decreaseChecked(int number) {
        checkedCount = checkedCount - number;
        // Clamped at 0: a count of 2 reduced by 5 gives -3, which is stored as 0.
        checkedCount = (checkedCount <= 0) ? 0 : checkedCount;
        sendCountMessage();
    }

    public int countSelectable() {
        int count = 0;
        if (items == null) {
            return 0;
        }
        for (int i = 0, len = items.size(); i < len; i++) {
            BookFile file = items.get(i);
            // Entries a user can tick: not pending, not a directory and not isChecked. This count
            // is the target that isAllChecked compares against.
            if (!file.isPending() && !file.isDirectory() && !(file.isChecked)) {
                count++;
            }
        }
        return count;
    }

    public void setItemFile(BookFile file, String path) {
        if (file == null || TextUtils.isEmpty(path)) {
            return;
        }
        // Reloads the given entry in place from the file at path and redraws; a null entry or an
        // empty path is ignored.
        file.load(new File(path), null);
        notifyDataSetChanged();
    }

    public void clearChecked() {
        checkedCount = 0;
        if (null != items && items.size() > 0) {
            for (int i = 0, l = items.size(); i < l; i++) {
                BookFile item = items.get(i);
                // Unlike uncheckAll, only entries that are currently selected are touched.
                if (item.selected) {
                    item.selected = false;
                }
            }
            sendCountMessage();
            notifyDataSetChanged();
        }
    }

    /**
     * Clears every selected item other than path; checkedCount is zeroed but neither sent nor
     * followed by a refresh.
     */
    public void clearCheckedExcept(String path) {
        checkedCount = 0;
        if (null != items && items.size() > 0) {
            for (int i = 0, l = items.size(); i < l; i++) {
                BookFile item = items.get(i);
                // Paths are compared with equals, so each entry's getPath() must return non-null;
                // the matching entry keeps its flag.
                if (item.getPath().equals(path)) {
                    continue;
                } else if (item.selected) {
                    item.selected = false;
                }
            }
        }
    }

    /**
     * 對本地列表進行排序
     */
    public void sortItems(int mode) {
        switch (mode) {
            case 1:
                // The stored fileSortType (default 1) is checked first: asking for the mode
                // already stored returns at once, without sorting or saving.
                if (SPHelper.getInstance().getInt("fileSortType", 1) == 1) {
                    return;
                }
                ArrayList<BookFile> item = getItems();
                Comparator<BookFile> comparator = FileComparators.createComparator(1, true);
                if (item != null && !item.isEmpty() && comparator != null) {
                    Collections.sort(item, comparator);
                    // In mode 1 the sorted list gets section headers inserted into it by
                    // LocalFileManager.
                    LocalFileManager.getInstance().addSectionHeaders(item);
                }
                notifyDataSetChanged();
                break;

            case 2:
                if (SPHelper.getInstance().getInt("fileSortType", 1) == 2) {
                    return;
                }
                // Modes 2 and 3 strip pending entries before sorting and add no headers back.
                removeMarkedItems();
                item = getItems();
                comparator = FileComparators.createComparator(2, true);
                if (item != null && !item.isEmpty() && comparator != null) {
                    Collections.sort(item, comparator);
                }
                notifyDataSetChanged();
                break;

            case 3:
                if (SPHelper.getInstance().getInt("fileSortType", 1) == 3) {
                    return;
                }
                removeMarkedItems();
                item = getItems();
                comparator = FileComparators.createComparator(3, true);
                if (item != null && !item.isEmpty() && comparator != null) {
                    Collections.sort(item, comparator);
                }
                notifyDataSetChanged();
                break;

            default:
                break;
        }
        // Reached for any mode other than the stored one, including unknown values that the
        // default case leaves unsorted, so that value is stored too.
        SPHelper.getInstance().setInt("fileSortType", mode);
    }

    /**
     * Cached child views of a file row, kept in the row's tag so that rebinding skips
     * findViewById.
     */
    public static class EditItemHolder {
        public BookFile item;
        public TextView nameText;
        public TextView secondaryText;
        public TextView tertiaryText;
        public TextView typeText;
        public TextView sizeText;
        public CheckBox checkBox;
        public TextView includeText;
        public ImageView icon;
    }

    public static class LabelItemHolder {
        public CheckBox checkBox;
        public BookFile item;
        public TextView labelText;
    }
}
