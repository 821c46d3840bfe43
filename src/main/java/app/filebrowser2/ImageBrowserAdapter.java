/*
 * Adapts the parent list for picking a single image. Label rows still come from getLabelView.
 * Every other row is inflated from the image item layout and bound by this class's own private
 * bindEditItem, which does not override the parent's private method. Directories show a folder
 * icon and an item count. Files show their size and an apply toggle. Toggling one file deselects
 * all the others by path and sends message 808, whose obj carries the chosen path, or an empty
 * string once the file is deselected.
 */
package app.filebrowser2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.BookFile;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.local.ui.LocalIconImageView;
import com.torbedor.iReader.ui.extension.view.CompoundButton_EX;
import com.torbedor.read.R;

import java.util.ArrayList;

public class ImageBrowserAdapter extends FileBrowserAdapter {

    public ImageBrowserAdapter(Context context, Handler handler, ArrayList<BookFile> items,
                               int displayMode) {
        super(context, handler, items, displayMode);
    }

    private void bindEditItem(int pos, View v, final BookFile item) {
        TextView type, itemType;
        CompoundButton_EX bookCheck;
        LocalIconImageView iv;
        iv = (LocalIconImageView) v.findViewById(R.id.icon);
        bookCheck = (CompoundButton_EX) v.findViewById(R.id.defualt_compoundButton);
        type = (TextView) v.findViewById(R.id.image_name_t);
        itemType = (TextView) v.findViewById(R.id.image_type);
        type.setText(item.title);
        // The size in KB is computed for every entry, but directories show item.fileSize followed
        // by the item string instead.
        double fileSizeInKB = ((double) item.file.length()) / 1024;
        if (item.isDirectory()) {
            iv.setSrcBitmap(R.drawable.file_type_folder);
            bookCheck.setVisibility(View.INVISIBLE);
            itemType.setText(String.format("%d", item.fileSize) + APP.getString(R.string.item));
        } else {
            // Below 1024 KB the size is shown in KB, and above that in MB. For example, 2048 bytes
            // shows 2.00KB, and 1572864 bytes, which is 1536 KB, shows 1.50MB.
            if (fileSizeInKB < 1024) {
                itemType.setText(String.format("%.2fKB", fileSizeInKB));

            } else {
                double fileSizeInMB = fileSizeInKB / 1024;
                itemType.setText(String.format("%.2fMB", fileSizeInMB));
            }

            bookCheck.setVisibility(View.VISIBLE);
            iv.setSrcBitmapPath(item.getPath());
            bookCheck.setChecked(item.selected);
            if (item.selected) {
                bookCheck.setText(APP.getResources().getString(R.string.btn_apply_ed));
            } else {
                bookCheck.setText(APP.getResources().getString(R.string.btn_apply));
            }
            bookCheck.applyStyle();
            bookCheck.setBackgroundResource(R.drawable.default_btn_selector_c);
            // A focusable child in a ListView row stops the row itself from receiving item clicks,
            // so the button is kept unfocusable.
            bookCheck.setFocusable(false);

            bookCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's checked state and text are updated in place. Other rows keep
                    // their old look until they are bound again. selectedCount is not changed
                    // here, and the message carries the button id in arg2 in its place.
                    item.selected = !item.selected;
                    boolean temp = item.selected;
                    bookCheck.setChecked(temp);
                    if (item.selected) {
                        bookCheck.setText(APP.getResources().getString(R.string.btn_apply_ed));
                    } else {
                        bookCheck.setText(APP.getResources().getString(R.string.btn_apply));
                    }
                    clearSelectionExcept(item.getPath());
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 808;
                        msg.arg2 = R.id.defualt_compoundButton;
                        msg.obj = item.selected ? item.getPath() : "";
                        handler.sendMessage(msg);
                    }
                }
            });
        }

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (items == null || items.size() <= 0) {
            return convertView;
        }

        if (position >= items.size()) {
            return convertView;
        }

        BookFile item = items.get(position);

        if (item.isPending()) {
            return getLabelView(position, convertView, parent);
        }

        // A recycled view is reused only if it has an icon view, so label views are replaced by
        // the image item layout.
        if (convertView == null || convertView.findViewById(R.id.icon) == null) {
            convertView = inflater.inflate(R.layout.file_browser_item_image, null);
        }

        bindEditItem(position, convertView, item);

        convertView.setTag(item);

        return convertView;
    }
}
