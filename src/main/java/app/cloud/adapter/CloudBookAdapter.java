/*
 * Builds the rows of a cloud bookshelf list, with label rows and book rows. Subclasses fill in
 * item loading and path typing through loadItems and getItemType. Each row keeps its view holder
 * under R.id.tag_key and its CloudBook under the plain tag, and the shared itemClick listener
 * reads that book back to send a tap either to the action listener or to the item click listener.
 * A long press stores the book in selectedBook and opens a one-item menu; choosing remove runs
 * deleteBook, and its DeleteTask reports back through deleteCallback. Book rows show a download
 * state worked out by updateStatus, and a cover taken from the image cache or, failing that,
 * requested over the network.
 */
package app.cloud.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import util.BitmapUtil;
import util.StringUtil;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.cloud3.ui.ActivityCloud;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.ZYMenuPopWindow;
import com.torbedor.read.R;

import action.OnActionListener;
import download.BookDownloadManager;
import download.BookDownloadTask;
import download.DownloadInfo;
import cloudtask.DeleteTask;
import cloudmodel.CloudBook;
import cloudmodel.OnItemClickListener;
import cover.CoverDrawable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * BaseAdapter's getCount, getItem, getItemId and getView are not implemented here, so a concrete
 * subclass supplies them and calls getLabelView or getBookView to build rows.
 */
public abstract class CloudBookAdapter extends BaseAdapter {
    public Context context;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public ActivityCloud.OnFolderListener folderListener = null;
    public int padding;
    /**
     * Shared by every call to bindBookView: its time is overwritten with the row's timestamp just
     * before formatting, so binding a row does not allocate a new Date.
     */
    public Date tempDate = new Date();

    /**
     * Set by the long-press handler from the pressed row's tag and read later by deleteBook and
     * deleteCallback, so it always refers to the last book long-pressed.
     */
    public CloudBook selectedBook;

    public CloudBookAdapter(Context c) {
        context = c;
        // Ten dip converted to pixels; getPressedBackground uses it as the left and right inset of
        // both row backgrounds.
        padding = Util.dipToPixel2(context, 10);
    }

    /**
     * Empty in this class; a subclass may override it.
     */
    public void onRefresh() {
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setFolderListener(ActivityCloud.OnFolderListener folderListener) {
        this.folderListener = folderListener;
    }

    /**
     * Holds the most recent delete request so the progress dialog's cancel callback can reach it.
     */
    public DeleteTask deleteTask;
    /**
     * Bails out with a network-error toast when no network type is reported (-1) or no book has
     * been long-pressed; otherwise it shows a progress dialog and starts the request.
     */
    private void deleteBook() {
        int type = Device.getNetworkType();
        if (type == -1 || selectedBook == null) {
            APP.showToast(R.string.tip_net_error);
            return;
        }
        // The dialog is shown before the task is created. Its callback reads deleteTask only when
        // it fires, so cancelling the dialog cancels whichever task is current at that moment.
        APP.showProgressDialogWithCallback(APP.getString(R.string.cloud_book_delete), new APP.ProgressCallback() {
            @Override
            public void onResult(Object arg0) {
                if (deleteTask != null) {
                    deleteTask.cancel();
                }
            }
        }, null);
        deleteTask = new DeleteTask(String.valueOf(selectedBook.bookId));
        deleteTask.start(deleteCallback);
    }

    /**
     * Hides the dialog for every result code. Only 5 and 0 also show a toast; any other code just
     * closes the dialog.
     */
    public DeleteTask.Callback deleteCallback = new DeleteTask.Callback() {
        @Override
        public void onResult(int error, String[] info) {
            APP.hideProgressDialog();
            // 5: deleted, 0: no network
            switch (error) {
                case 5:
                    APP.showToast(R.string.cloud_book_delete_success);
                    // On success the deleted book's id is posted as message code 70000 through
                    // APP.sendMessage; obj is null if selectedBook has been cleared in the
                    // meantime.
                    Message m = new Message();
                    m.obj = selectedBook != null ? selectedBook.bookId : null;
                    m.what = 70000;
                    APP.sendMessage(m);
                    break;
                case 0:
                    APP.showToast(R.string.tip_net_error);
                    break;
            }
        }
    };

    /**
     * Left to subclasses: filling the item list from a cursor, and mapping a path to an int item
     * type.
     */
    public abstract void loadItems(Cursor type, List items);

    public abstract int getItemType(String path);

    /**
     * Reuses a recycled label row when one is passed in. The holder lives under R.id.tag_key so
     * that the plain tag is free to carry the current CloudBook, which itemClick reads.
     */
    public View getLabelView(CloudBook item, View contentView) {
        LabelViewHolder holder;
        if (contentView == null) {
            holder = new LabelViewHolder();
            contentView = View.inflate(context, R.layout.file_browser_label_layout,
                    null);
            holder.label = (TextView) contentView
                    .findViewById(R.id.file_list_label_text);
            contentView.setBackgroundResource(R.color.cloud_bg_color);
            contentView.setTag(R.id.tag_key, holder);
        } else {
            holder = (LabelViewHolder) contentView
                    .getTag(R.id.tag_key);
        }
        contentView.setTag(item);
        holder.label.setText(item.labelName);
        contentView.setOnClickListener(itemClick);
        return contentView;
    }

    /**
     * Shared by label rows and by the status text of book rows. Items of type 1 go to
     * actionListener; every other item goes to itemClickListener, and its status text is then
     * redrawn.
     */
    public View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CloudBook item = (CloudBook) v.getTag();
            if (null == item) {
                return;
            }
            if (item.type == 1) {
                if (actionListener != null) {
                    actionListener.onAction();
                }
            } else {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
                // Casts the clicked view to TextView. From book rows this is the status view,
                // which bindBookView tags with the item.
                updateStatus((TextView) v, item);
            }
        }
    };

    public class LabelViewHolder {
        public TextView label;
    }

    /**
     * On first inflation the row gets the pressed-state background, its holder, and a
     * CoverDrawable placeholder. bindBookView later updates that drawable in place rather than
     * replacing it.
     */
    public View getBookView(CloudBook item, View contentView) {
        BookViewHolder holder;
        if (contentView == null) {
            contentView = View.inflate(context,
                    R.layout.cloud_store_item, null);
            contentView.setBackgroundDrawable(getPressedBackground());
            holder = new BookViewHolder();
            holder.author = (TextView) contentView
                    .findViewById(R.id.cloudBookAuthor);
            holder.name = (TextView) contentView
                    .findViewById(R.id.cloudBookName);
            holder.noteIcon = (ImageView) contentView
                    .findViewById(R.id.cloud_book_shelf__item_view__clound_note);
            holder.status = (TextView) contentView
                    .findViewById(R.id.cloudBookStatus);
            holder.time = (TextView) contentView
                    .findViewById(R.id.cloudBookTime);
            holder.cover = (ImageView) contentView
                    .findViewById(R.id.cloudBookCover);
            Bitmap bitmap = VolleyLoader.getInstance().get(context, R.drawable.booklist_channel_cover);
            CoverDrawable cd = new CoverDrawable(context, null, bitmap, null, -1);
            holder.cover.setImageDrawable(cd);
            contentView.setTag(R.id.tag_key, holder);
        } else {
            holder = (BookViewHolder) contentView
                    .getTag(R.id.tag_key);
        }
        // A null item yields the inflated but unbound row, with no long-press listener attached.
        if (item == null) {
            return contentView;
        }
        bindBookView(holder, item);
        // The handler reads the book from the view's tag at press time, not from the item captured
        // here, so a recycled row always acts on its current book.
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectedBook = (CloudBook) v.getTag();
                try {
                    // A book that still has download info for its local path cannot be removed; a
                    // toast is shown and the long press is consumed without opening the menu.
                    if (BookDownloadTask.getInstance().getInfo(selectedBook.getLocalPath()) != null) {
                        APP.showToast(R.string.cloud_book_delete_tips);
                        return true;
                    }
                } catch (NumberFormatException e) {
                    // an unreadable path still opens the menu
                }
                showBookMenu(v);
                return true;
            }
        });
        contentView.setTag(item);
        return contentView;
    }

    /**
     * Builds a single-entry popup. The click handler compares the item id against the
     * R.string.public_remove resource id, so only that entry triggers deleteBook.
     */
    public void showBookMenu(View v) {
        ZYMenuPopWindow menu = new ZYMenuPopWindow();
        menu.setMenus(R.string.public_remove);
        menu.setTextColor(APP.getAppContext().getResources().getColor(R.color.color_black_87));
        menu.setGravity(Gravity.CENTER);
        menu.setItemHeight(36);
        menu.setWidth(115);
        menu.setTextSize(16);
        menu.setBackgroundColor(R.color.pop_window_background);
        menu.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id == R.string.public_remove) {
                    deleteBook();
                }
            }
        });
        menu.show(v, 68, 70);
    }

    /**
     * Both states wrap their drawable in an InsetDrawable indented by padding on the left and
     * right, so the pressed highlight lines up with the normal background.
     */
    public Drawable getPressedBackground() {
        StateListDrawable sld = new StateListDrawable();
        int[] viewState = new int[]{android.R.attr.state_pressed};
        ColorDrawable background = new ColorDrawable(context.getResources().getColor(
                R.color.cloud_line_v_color));
        sld.addState(viewState, new InsetDrawable(background, padding, 0, padding, 0));
        // The empty state set matches any state. StateListDrawable uses the first matching entry,
        // so this fallback has to be added after the pressed entry.
        sld.addState(new int[0], new InsetDrawable(context.getResources().getDrawable(
                R.drawable.coludshelf_bg), padding, 0, padding, 0));
        return sld;
    }

    /**
     * Fills the text fields, then resolves the cover. The cover key comes from the book's local
     * path, and a cached bitmap under that key is used directly; otherwise the cover is fetched by
     * book id.
     */
    public void bindBookView(BookViewHolder holder, CloudBook item) {
        holder.author.setText(item.author);
        holder.name.setText(PATH.getBookNameNoQuotation(item.getName()));

        String time = context.getResources().getString(R.string.cloud_buyBookTime);
        tempDate.setTime(item.time);
        String strdate = dateFormat.format(tempDate);
        // The formatted date is placed into the cloud_buyBookTime format string, so the resource
        // must contain a single string placeholder.
        holder.time.setText(String.format(time, strdate));
        updateStatus(holder.status, item);

        holder.coverKey = PATH.getCoverPath(item.getLocalPath());
        Bitmap defaultCover = VolleyLoader.getInstance().getCachedBitmap(holder.coverKey);

        Drawable drawable = holder.cover.getDrawable();
        // Only a CoverDrawable, which getBookView installs on inflation, can take the new cover;
        // any other drawable leaves the cover untouched.
        if (drawable instanceof CoverDrawable) {
            final CoverDrawable cd = (CoverDrawable) drawable;
            if (BitmapUtil.isInvalid(defaultCover)) {
                cd.bindView(holder.cover);
                String bookId = String.valueOf(item.bookId);

                if (!StringUtil.isEmpty(bookId)) {
                    final String fullUrl = URL.processAndAppendParams("https://api.reader.example/store/book/cover_pic?book_id=" + bookId);
                    VolleyLoader.getInstance().get(fullUrl, holder.coverKey, new ImageListener() {
                        @Override
                        public void onErrorResponse(ErrorVolley error) {
                        }

                        @Override
                        public void onResponse(ImageContainer response, boolean isImmediate) {
                            // A recycled row may have been rebound to another book before the
                            // response arrives, so the bitmap is applied only when its cache key
                            // still equals the holder's current coverKey.
                            if (BitmapUtil.isInvalid(response.bitmap) == false && response.cacheKey.equals(holder.coverKey)) {
                                cd.setCover(response.bitmap, holder.cover);
                                cd.invalidateSelf();
                            }
                        }
                    });
                }
            } else {
                cd.setCover(defaultCover);
                cd.invalidateSelf();
            }
        }
        // Tagging the status view and giving it itemClick makes a tap on the status text behave
        // like a tap on the item.
        holder.status.setTag(item);
        holder.status.setOnClickListener(itemClick);
        holder.noteIcon.setVisibility(View.GONE);
    }

    /**
     * A downloadStatus of 0 is resolved once and stored on the item. If the local file exists it
     * becomes 4; otherwise it takes the status of any recorded download, and without one it stays
     * 0. For example, 0 with an existing file becomes 4 and the row shows the open text in black.
     */
    public void updateStatus(TextView status, CloudBook item) {
        String localPath = null;
        if (item.downloadStatus == 0) {
            localPath = item.getLocalPath();
            if (FILE.isExist(localPath)) {
                item.downloadStatus = 4;
            } else {
                DownloadInfo info = BookDownloadTask.getInstance().getInfo(localPath);
                if (info != null) {
                    item.downloadStatus = info.status;
                }
            }
        }
        String txt = null;
        int color = -1;
        // Plugin formats always show the open state, whatever their download status.
        if (BookDownloadManager.isPluginBook(item.format)) {
            txt = APP.getString(R.string.plugin_open);
            color = context.getResources().getColor(R.color.black);
            Util.setContentDesc(status, "book_status/open");
        } else {
            // Statuses 1 and 3 show the downloading text, 4 shows open, and any other value,
            // including an unresolved 0, shows the download text.
            switch (item.downloadStatus) {
                case 1:
                case 3:
                    txt = context.getString(R.string.cloud_down_ing);
                    color = context.getResources().getColor(R.color.cloud_download_color);
                    break;
                case 4:
                    txt = APP.getString(R.string.plugin_open);
                    color = context.getResources().getColor(R.color.black);
                    Util.setContentDesc(status, "book_status/open");
                    break;
                default:
                    txt = context.getString(R.string.plugin_down);
                    color = context.getResources().getColor(R.color.cloud_download_color);
                    Util.setContentDesc(status, "book_status/download");
                    break;
            }
        }
        status.setText(txt);
        status.setTextColor(color);
    }

    /**
     * coverKey records which cover the row is currently waiting for, and the network response
     * checks against it.
     */
    public class BookViewHolder {
        public TextView name;
        public TextView status;
        public TextView time;
        public TextView author;
        public ImageView cover;
        public ImageView noteIcon;
        public String coverKey;
    }

    public OnItemClickListener itemClickListener;
    public OnActionListener actionListener;

    public void setActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }
}
