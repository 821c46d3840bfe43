/*
 * Shows a popup list of storage roots and folders held in one LinkedList of PathItem, drawn by
 * PathAdapter and forwarded to a PathSelectListener when tapped. loadPaths puts the fixed root
 * rows at the head: the storage card, the book library or cover folder, and a saved folder when it
 * still exists. addPath, removePath and removePathByName edit the same list. bindView must run
 * before setListener, setSelectedLevel or the remove methods, because they all use listView.
 */
package app.popup2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.SDCARD;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

import app.view.BasePopupWindow2;

public class LocalPathPopup extends BasePopupWindow2 {
    public ListView listView;
    public PathAdapter adapter;
    public LinkedList<PathItem> paths;
    public PathSelectListener listener;
    public boolean imageMode;
    public Context context;
    public int offset;

    /**
     * The adapter reads paths on every call, so the list may still be filled after construction by
     * loadPaths or addPath; context is what PathAdapter uses to get a LayoutInflater.
     */
    public LocalPathPopup(View parentView, LinkedList<PathItem> paths, Context context, boolean imageMode) {
        super(parentView);
        this.context = context;
        this.paths = paths;
        this.imageMode = imageMode;
        bindView(parentView);
    }

    public LocalPathPopup(View parentView, int width, int height) {
        super(parentView, width, height);
        bindView(parentView);
    }

    public LocalPathPopup(View parentView, int width, int height, boolean focusable) {
        super(parentView, width, height, focusable);
        bindView(parentView);
    }

    /**
     * 刷新路径
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加路径
     *
     * @param pos0 true 在头部添加，否则放在尾部
     */
    public void addPath(PathItem item, boolean pos0) {

        // A null list is created on demand, so addPath works before loadPaths; the adapter is not
        // notified here, so callers follow with refreshAdapter.
        if (paths == null) {
            paths = new LinkedList<PathItem>();
        }
        if (pos0) {
            paths.addFirst(item);
        } else {
            paths.addLast(item);
        }
    }

    public void setOffset(int y) {
        // Only the magnitude is kept, so -40 and 40 both store 40.
        offset = Math.abs(y);
    }

    @Override
    public void bindView(View view) {
        setAnimationStyle(android.R.style.Animation_Toast);
        setBackgroundDrawable(new BitmapDrawable());

        listView = (ListView) view.findViewById(R.id.file_local_path_list_id);

        // Single choice mode lets setSelectedLevel mark one row as checked; the selector is set to
        // a transparent ColorDrawable(0).
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setSmoothScrollbarEnabled(true);
        listView.setFastScrollEnabled(true);
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(0));
        adapter = new PathAdapter();
        listView.setAdapter(adapter);
    }

    public void setListener(PathSelectListener listener) {
        this.listener = listener;
        // The click listener is attached here rather than in bindView; it forwards the tapped
        // PathItem and does not dismiss the popup.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PathItem item = (PathItem) adapter.getItem(position);
                LocalPathPopup.this.listener.onPathSelected(item);
            }
        });

    }

    public void loadPaths() {
        if (paths == null) {
            paths = new LinkedList<PathItem>();
        }
        // 我的目录
        int depth = 0;
        String folder;

        if (imageMode) {
            folder = SPHelper.getInstance().getString("localSettingImagePath", "");
        } else {
            folder = SPHelper.getInstance().getString("localSettingPath", "");
        }
        File file = new File(folder);
        // A saved folder is offered only when the preference is non-empty and the directory still
        // exists on disk; otherwise the preference for the current mode is reset to an empty
        // string.
        if (!folder.equals("") && file.exists()) {
            PathItem account = new PathItem();
            account.isRoot = true;
            account.name = APP.getResources().getString(R.string.file_my_path);
            account.depth = depth;
            account.path = folder;
            paths.add(0, account);
        } else {
            if (imageMode) {
                SPHelper.getInstance().setString("localSettingImagePath", "");
            } else {
                SPHelper.getInstance().setString("localSettingPath", "");
            }

        }
        // 内置SDCARD
        PathItem item = new PathItem();
        item.isRoot = true;
        item.name = APP.getCurrActivity().getString(R.string.storage_card);
        item.depth = depth;
        item.path = SDCARD.getStorageDir();

        PathItem item1 = new PathItem();
        item1.depth = depth;
        item1.isRoot = true;
        if (imageMode) {
            item1.name = APP.getResources().getString(R.string.file_my_cover);
            item1.path = PATH.getCoverDir();
        } else {
            item1.name = APP.getResources().getString(R.string.file_my_library);
            item1.path = PATH.getBooksDir();
        }

        // Each root row is inserted at index 0, so later inserts push earlier ones down. With a
        // valid saved folder and two existing folder rows, the list ends as storage card, library
        // (or covers), saved folder, then the two folder rows.
        paths.add(0, item1);
        paths.add(0, item);

        setBackgroundDrawable(new BitmapDrawable());

    }

    /**
     * Checks the row of the current folder. The folder rows run from depth level + 1 down to the
     * current folder at depth 1, which is the last of them; with no folder rows none is checked.
     */
    public void setSelectedLevel(int level) {
        // Scanning runs from the end. For example, with non-root depths 3, 2, 1 at positions 2, 3,
        // 4 and level 1, position 4 is skipped because 1 is not greater than 1, and position 3 is
        // checked and scrolled to. Root rows are never chosen.
        for (int i = paths.size() - 1; i >= 0; i--) {
            PathItem item = paths.get(i);
            if (!item.isRoot && item.depth > level) {
                listView.setItemChecked(i, true);
                listView.setSelection(i);
                return;
            }
        }
    }

    public int getLastDepth() {

        // A null list gives 0; otherwise the depth of the last entry is returned.
        return paths == null ? 0 : paths.get(paths.size() - 1).depth;

    }

    /**
     * 通过path的名字移除
     */
    public void removePathByName(String pathName) {
        // The first visible position is saved before the list changes so the scroll position can
        // be restored after notifyDataSetChanged.
        int pos = listView.getFirstVisiblePosition();
        if (paths == null) {
            return;
        }
        Iterator<PathItem> iterator = paths.iterator();
        while (iterator.hasNext()) {
            PathItem pathItem = iterator.next();
            // Only the first row whose path equals pathName is removed. The loop breaks right
            // after paths.remove because another iterator.next() on the changed list would throw
            // ConcurrentModificationException.
            if (pathItem.path.equals(pathName)) {
                paths.remove(pathItem);
                break;
            }

        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.setSelection(pos);
        }
    }

    public void removePath(PathItem item) {
        int pos = listView.getFirstVisiblePosition();
        if (paths == null) {
            return;
        }

        // LinkedList.remove drops the first element equal to item; PathItem does not override
        // equals, so this matches by identity only.
        paths.remove(item);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.setSelection(pos);
        }

    }

    public PathItem getFirstPath() {
        // A null list returns null, but an empty one makes LinkedList.getFirst throw
        // NoSuchElementException, so callers need at least one row.
        return paths == null ? null : paths.getFirst();
    }

    public class PathAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths == null ? 0 : paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths == null ? null : paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // A new row keeps its ImageView and TextView in a ViewHolder, which is stored as the
            // tag at the end so a recycled convertView skips the findViewById calls.
            PathItem item = paths.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.file_path_item, null);
                holder.icon = (ImageView) view.findViewById(R.id.path_item_img);
                holder.label = (TextView) view.findViewById(R.id.path_item_text);

            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            holder.label.setText(item.name);
            // The storage card and library rows are recognised by their display name, not their
            // path, and only those two get a content description through Util.setContentDesc.
            if (item.name.equals(APP.getResources().getString(R.string.storage_card))) {
                Util.setContentDesc(holder.label, "memory_card");
            } else if (item.name.equals(APP.getResources().getString(R.string.file_my_library))) {
                Util.setContentDesc(holder.label, "books");
            }
            // Root rows are padded on the left by the icon's intrinsic width and folder rows by
            // twice that width (the left shift by one doubles it). A 24 px icon gives 24 px for
            // roots and 48 px for folders; top and bottom padding stay 10 and 20.
            if (item.isRoot) {
                holder.icon.setBackgroundResource(R.drawable.local_sd);
                int width = holder.icon.getBackground().getIntrinsicWidth();
                view.setPadding(width, 10, 10, 20);
            } else {
                holder.icon.setBackgroundResource(R.drawable.local_folder);
                int width = holder.icon.getBackground().getIntrinsicWidth() << 1;
                view.setPadding(width, 10, 10, 20);
            }
            view.setTag(holder);
            return view;
        }

    }

    public class ViewHolder {
        public ImageView icon;
        public TextView label;
    }

    public interface PathSelectListener {
        void onPathSelected(PathItem path);
    }

    /**
     * loadPaths gives every root row depth 0. isRoot decides the row's icon and indent, and
     * whether setSelectedLevel may pick it.
     */
    public static class PathItem {
        public String name;
        public String path;
        public boolean isRoot;
        public int depth;
    }

    @Override
    public void handleTouch(View v, MotionEvent e) {

    }

    @Override
    public void initContent() {

    }

    @Override
    public void onClick(View v) {

    }
}
