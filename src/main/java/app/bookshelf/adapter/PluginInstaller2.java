package app.bookshelf.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.common.BookFile;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.read.R;

import org.json.JSONObject;

import plugin.PdfPluginHelper;

/**
 * Shelf-side plugin installs (the office plugin, a plugin package handed over by an intent) and
 * store books put on the shelf by a web page.
 */
public class PluginInstaller2 {
    public static final String PLUGIN_OFFICE = "plugin_office";
    /**
     * An intent carrying a plugin package names the plugin id in this extra; its data is the
     * package file.
     */
    public static final String EXTRA_INSTALL_PLUGIN = "installPlugin";

    /**
     * Asks whether to fetch the office plugin, and fetches it on yes.
     */
    public static void installOfficePlugin() {
        APP.showCodedDialog(APP.getString(R.string.tanks_tip), APP.getString(R.string.tip_confirm_download_office),
                R.array.alert_btn_d, (button, checked, data, flags) -> {
                    if (button == 1 && checked instanceof Boolean && (Boolean) checked) {
                        PdfPluginHelper.downloadPlugin(PLUGIN_OFFICE, new String[]{FileDownloadConfig.getPluginDownloadUrl(PLUGIN_OFFICE)});
                    }
                }, null);
    }

    public static void installFromIntent(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }
        String pluginId = intent.getStringExtra(EXTRA_INSTALL_PLUGIN);
        Uri data = intent.getData();
        if (TextUtils.isEmpty(pluginId) || data == null || !"file".equals(data.getScheme())) {
            return;
        }
        boolean ok = PdfPluginHelper.install(pluginId, data.getPath());
        APP.showToast(ok ? R.string.download_complete : R.string.download_fail);
    }

    /**
     * json: BookId, BookName, Author, Type (0 for a chapter book, otherwise an EPUB).
     */
    public static void addBookShelf(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            int bookId = obj.optInt("BookId");
            String name = obj.optString("BookName");
            if (bookId <= 0 || TextUtils.isEmpty(name)) {
                return;
            }
            if (DBAdapter.getInstance().queryBookIDIsExistFast(bookId)) {
                APP.showToast(R.string.book_detail_have_added_bookshelf);
                return;
            }
            BookItem item = new BookItem();
            item.mBookID = bookId;
            item.mName = name;
            item.mAuthor = obj.optString("Author");
            item.mFile = PATH.getBooksDir() + name.replaceAll("[/\\\\]", "_") + (obj.optInt("Type") == 0 ? ".ebk3" : ".epub");
            item.mType = BookFile.getLegacyTypeFromPath(item.mFile);
            DBAdapter.getInstance().insertBook(item);
            APP.showToast(R.string.book_detail_have_added_bookshelf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
