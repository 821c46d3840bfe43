package app.bookshelf2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.filebrowser.FileStorageUtil;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 导入书籍 UI 适配器
 */
public class FileBrowserAdapter extends BaseAdapter {

    public static class EditItemHolder {
        public TextView name;
        public TextView subtitle;
        public TextView dateText;
        public TextView typeText;
        public TextView sizeText;
        public TextView includeText;
        public BookRecord item;
        public ImageView icon;
        public CheckBox checkBox;
    }

    public static class LabelHolder {
        public TextView label;
        public BookRecord item;
        public CheckBox checkBox;
    }

    public LayoutInflater inflater = null;

    public ArrayList<BookRecord> items;

    public Handler mHandler;

    public int list_type;

    public int totalSelected;

    public FileBrowserAdapter(ArrayList<BookRecord> itemsList, Handler h, int listType) {
        inflater = (LayoutInflater) APP.getCurrActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = itemsList;
        mHandler = h;
        list_type = listType;
        totalSelected = 0;
    }

    public ArrayList<BookRecord> getItems() {
        return items;
    }

    public boolean isAllSelected() {
        int normalItemsCount = countNormalItems();
        return totalSelected == normalItemsCount;
    }

    public void removeFilteredItems() {
        if (items == null) {
            return;
        }
        for (int i = 0; items != null && i < items.size(); ) {
            if (items.get(i).isFiltered()) {
                items.remove(i);
            } else {
                i++;
            }
        }
    }

    /**
     * 全选功能
     */
    public void selectAll() {
        totalSelected = 0;
        if (items != null && items.size() > 0) {
            int len = items.size();
            for (int i = 0; i < len; i++) {
                BookRecord item = items.get(i);
                if (!item.isFixed() && !item.isFiltered()) {
                    item.selected = true;
                    totalSelected++;
                } else {
                    item.selected = false;
                }
            }
            sendSelectionMessage();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items == null ? 1 : items.get(position).viewType;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                EditItemHolder viewHolder = null;
                if (convertView == null) {
                    viewHolder = new EditItemHolder();
                    convertView = inflater.inflate(R.layout.file_browser_edititem_index, null);
                    viewHolder.name = (TextView) convertView.findViewById(R.id.text);
                    viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
                    viewHolder.typeText = (TextView) convertView.findViewById(R.id.item_type);
                    viewHolder.sizeText = (TextView) convertView.findViewById(R.id.item_size);
                    viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.selectBox);
                    viewHolder.includeText = (TextView) convertView.findViewById(R.id.tvinclude);
                } else {
                    viewHolder = (EditItemHolder) convertView.getTag();
                }
                final BookRecord item = getItem(position);
                viewHolder.item = item;
                // 设置View的tag，根据不同的View时候获取不同的数据信息
                convertView.setTag(viewHolder);
                int itemRes = getFileIconRes(item);
                viewHolder.icon.setImageResource(itemRes);
                viewHolder.name.setText(item.name);
                String sizeStr = Util.getFileSizeFormatStr(item.size);
                if(sizeStr.equals("")){
                    sizeStr = "0B";
                }
                viewHolder.typeText.setText(sizeStr);
                viewHolder.sizeText.setText(FileStorageUtil.formatDate(item.date));
                if (item.isFixed()) {
                    viewHolder.checkBox.setVisibility(View.INVISIBLE);
                    viewHolder.includeText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                    viewHolder.includeText.setVisibility(View.INVISIBLE);
                }
                viewHolder.checkBox.setChecked(item.selected);
                viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        boolean selected = false;
                        item.selected = !item.selected;
                        selected = item.selected;
                        if (selected) {
                            totalSelected += 1;
                            // 如果是选中的，数量++
                        } else {
                            // 如果是非选中的，数量--
                            totalSelected -= 1;
                        }
                        sendSelectionMessage();
                    }
                });
                break;

            // 加载label编辑列表
            case 1:
                LabelHolder labelHolder = null;
                if (convertView == null) {
                    labelHolder = new LabelHolder();
                    convertView = inflater.inflate(R.layout.file_browser_label_layout_index, null);
                    labelHolder.label = (TextView) convertView.findViewById(R.id.file_list_label_text);
                    convertView.setTag(labelHolder);
                } else {
                    labelHolder = (LabelHolder) convertView.getTag();
                }
                BookRecord l = getItem(position);
                labelHolder.item = l;
                convertView.setTag(labelHolder);
                String strindexchar = null;
                char indexchar = l.indexChar;
                if (indexchar <= '\u0004' && indexchar >= '\u0001') {
                    strindexchar = FileStorageUtil.getCategoryLabel(indexchar);
                } else {
                    strindexchar = String.valueOf(l.indexChar);
                }
                labelHolder.label.setText(strindexchar);
                break;

            default:
                break;
        }
        return convertView;
    }

    public void clearSelectionFlagsAndNotify() {
        totalSelected = 0;
        if (items != null && items.size() > 0) {
            int len = items.size();
            for (int i = 0; i < len; i++) {
                BookRecord item = items.get(i);
                if (!item.isFixed() && !item.isFiltered()) {
                    item.selected = false;
                } else {
                    item.selected = false;
                }
            }
            sendSelectionMessage();
            notifyDataSetChanged();
        }
    }

    public void recountSelected() {
        totalSelected = 0;
        if (items != null && items.size() > 0) {
            int len = items.size();
            for (int i = 0; i < len; i++) {
                BookRecord item = items.get(i);
                if (item.selected && !item.isFiltered()) {
                    totalSelected++;
                }
            }
            sendSelectionMessage();
            notifyDataSetChanged();
        }
    }

    public void setItems(ArrayList<BookRecord> data) {
        this.totalSelected = 0;
        items = data;
    }

    public void replaceItems(ArrayList<BookRecord> data) {
        this.totalSelected = 0;
        items = data;
        notifyDataSetChanged();
    }

    public int countNormalItems() {
        if (items == null) {
            return 0;
        }
        int normalItemsCount = 0;
        for (int i = 0; i < items.size(); i++) {
            BookRecord item = items.get(i);
            if (!item.isFixed() && !item.isFiltered()) {
                normalItemsCount++;
            }
        }
        return normalItemsCount;
    }

    @Override
    public BookRecord getItem(int position) {
        return items == null ? null : items.get(position);
    }

    private void sendSelectionMessage() {
        if (mHandler == null) return ;
        Message message = new Message();
        message.what = 8160;
        message.arg1 = this.totalSelected;
        message.arg2 = this.list_type;
        mHandler.sendMessage(message);
    }

    private int getFileIconRes(BookRecord record) {
        if (record == null) {
            return 0;
        }
        switch (record.type) {
            case 2:
                return R.drawable.file_type_chm;
            case 13:
                return R.drawable.file_type_doc;
            case 14:
                return R.drawable.file_type_docx;
            case 8:
            case 11:
                return R.drawable.file_type_ebk;
            case 10:
                return R.drawable.file_type_epub;
            case 5:
                return R.drawable.file_type_umd;
            case 12:
                return R.drawable.file_type_pdf;
            case 16:
                return R.drawable.file_type_xls;
            case 17:
                return R.drawable.file_type_xlsx;
            case 19:
                return R.drawable.file_type_ppt;
            case 20:
                return R.drawable.file_type_pptx;
            case 15:
                return R.drawable.file_type_wps;
            case 18:
                return R.drawable.file_type_et;
            case 21:
                return R.drawable.file_type_dps;
            case 22:
                return R.drawable.file_type_mobi;
            case 3:
                return 0;
            default:
                return R.drawable.file_type_txt;
        }
    }

    public void clearSelection() {
        totalSelected = 0;
        if (items != null && items.size() > 0) {
            int len = items.size();
            for (int i = 0; i < len; i++) {
                BookRecord item = items.get(i);
                if (item.selected) {
                    item.selected = false;
                }
            }
            sendSelectionMessage();
            notifyDataSetChanged();
        }
    }

    public void adjustSelectedCount(int delta) {
        totalSelected -= delta;
        totalSelected = totalSelected <= 0 ? 0 : totalSelected;
        sendSelectionMessage();
    }

    public void removeItem(BookRecord item) {
        if (item == null) {
            return;
        }
        boolean selected = item.selected;
        removeItemAndEmptyHeader(item);
        if (selected) {
            totalSelected--;
            sendSelectionMessage();
        }
        notifyDataSetChanged();
    }

    public void setItemPath(BookRecord item, String path) {
        if (item == null || TextUtils.isEmpty(path)) {
            return;
        }
        item.setFile(new File(path));
        notifyDataSetChanged();
    }

    public void removeItemAndEmptyHeader(BookRecord p) {
        if (items == null) {
            return;
        }
        int pos = items.indexOf(p);
        if (pos == items.size() - 1) {
            if (pos - 1 >= 0 && items.get(pos - 1).isFiltered()) {
                // 去掉两个
                items.remove(pos);
                items.remove(pos - 1);
            } else {
                items.remove(pos);
            }
        } else {
            if (pos - 1 >= 0 && pos + 1 <= items.size() - 1) {
                if (items.get(pos - 1).isFiltered() && items.get(pos + 1).isFiltered()) {
                    // 去掉两个
                    items.remove(pos);
                    items.remove(pos - 1);
                } else {
                    items.remove(pos);
                }
            } else {
                items.remove(pos);
            }
        }
    }

    public void sortItems(int sort) {
        switch (sort) {
            case 3:
                if (SPHelper.getInstance().getInt("fileSortTypeIndex", 2) == 3) {
                    return;
                }
                removeFilteredItems();
                ArrayList<BookRecord> itemers = getItems();
                Comparator<BookRecord> fc = FileComparators.getComparator(3, true);
                if (itemers != null) {
                    Collections.sort(itemers, fc);
                }
                notifyDataSetChanged();
                break;
            case 2:
                if (SPHelper.getInstance().getInt("fileSortTypeIndex", 2) == 2) {
                    return;
                }
                removeFilteredItems();
                ArrayList<BookRecord> items0 = getItems();
                Comparator<BookRecord> comparator0 = FileComparators.getComparator(2, true);
                if (items0 != null && !items0.isEmpty() && comparator0 != null) {
                    Collections.sort(items0, comparator0);
                    BookOperator.getInstance().onSortedByRating(items0);
                }
                notifyDataSetChanged();
                break;
            case 1:
                if (SPHelper.getInstance().getInt("fileSortTypeIndex", 2) == 1) {
                    return;
                }
                removeFilteredItems();
                ArrayList<BookRecord> items = getItems();
                Comparator<BookRecord> comparator = FileComparators.getComparator(1, true);
                if (items != null && !items.isEmpty() && comparator != null) {
                    Collections.sort(items, comparator);
                    BookOperator.getInstance().onSortedByFileDate(items);
                }
                notifyDataSetChanged();
                break;
        }
        SPHelper.getInstance().setInt("fileSortTypeIndex", sort);
    }

    public void clearSelectionFlags() {
        totalSelected = 0;
        if (items != null && items.size() > 0) {
            int len = items.size();
            for (int i = 0; i < len; i++) {
                BookRecord item = items.get(i);
                if (item.selected) {
                    item.selected = false;
                }
            }
        }
    }
}
