/*
 * Builds and handles the reading screen's "more" popup menu for a book given as a BookSource, a
 * book ID or a BookItem. showReadMoreMenu stores the activity and menu bar, assembles the items
 * with a bookmark add or delete entry chosen by activity type, and shows the list through the
 * window control. When an item is tapped, both menu windows are dismissed, and the item ID is
 * either handled here or forwarded to the menu bar as a numeric action. shareBookWithImage and the
 * loading dialog helpers read the activity stored by showReadMoreMenu, so they depend on it having
 * run first.
 */
package app.reader;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Share.ShareStatusBook;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.cartoon.ui.ActivityCartoon;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_HTML;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.setting.ui.ActivitySettingCHM;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.iReader.ui.window.ListenerMenuBar;
import com.torbedor.iReader.ui.window.ListenerSite;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowListSite;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.dialog.TextDialog;

import download.BookDownloadManager;

import plugin.PdfPluginHelper;

import book.BookSource;

import util.BitmapUtil;

/**
 * 阅读界面「更多」菜单控制器。
 */
public class ReadMoreMenuController {

    public BookSource readContext;
    /**
     * Needed by showReadMoreMenu and by the share and book-list paths; it stays null when the
     * first constructor receives a null BookSource.
     */
    public BookItem bookItem;
    /**
     * Screenshot set by showMenuWithBitmap; when present and valid, sharing first writes a
     * watermarked copy of it.
     */
    public Bitmap screenBitmap;
    public ListenerMenuBar menuBar;
    public Activity activity;
    public TextDialog loadingDialog;

    public ReadMoreMenuController(BookSource readContext) {
        this.readContext = readContext;
        if (readContext != null) {
            this.bookItem = readContext.getBookItem();
        }
    }

    /**
     * Looks the book up in the database; readContext stays null for this constructor and the next.
     */
    public ReadMoreMenuController(int bookID) {
        this.bookItem = DBAdapter.getInstance().queryBookID(bookID);
    }

    public ReadMoreMenuController(BookItem bookItem) {
        this.bookItem = bookItem;
    }

    /**
     * 分享书籍，带截图
     */
    private void shareBookWithImage() {
        // Draws the screenshot and then the share watermark at its bottom-left corner into a new
        // RGB_565 bitmap of the same size, replacing any earlier file at the path derived from the
        // read position, and saves it at quality 50. For example, a 1080 by 1920 screenshot with a
        // 100-pixel-high mark puts the mark at y = 1820.
        if (!BitmapUtil.isInvalid(screenBitmap)) {
            String imagePath = BookDownloadManager.getShareImagePath(bookItem.mReadPosition);
            FILE.delete(imagePath);
            int width = screenBitmap.getWidth();
            int height = screenBitmap.getHeight();
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            Bitmap mark = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_mark_w);
            canvas.drawBitmap(screenBitmap, 0, 0, null);
            canvas.drawBitmap(mark, 0, height - mark.getHeight(), null);
            BitmapUtil.save(bmp, imagePath, 50);
            // Only the composite is recycled; screenBitmap is not recycled here and stays
            // referenced by the field.
            bmp.recycle();
            // The analytics category differs between the screenshot branch and the plain branch.
            BEvent.gaEvent("ActivityCartoon",
                    "sharerd", "sharerd_click", null);
        } else {
            BEvent.gaEvent("Activity_BookBrowser_TXT",
                    "sharerd", "sharerd_click", null);
        }
        // The book share runs in both branches and uses the current app activity rather than the
        // stored one.
        ShareStatusBook b = new ShareStatusBook();
        b.mIsContainInvite = true;
        b.mIsReadUmeng = true;
        b.onShareBook(bookItem, APP.getCurrActivity(), ShareUtil.getPosReadingMenu());
    }

    /**
     * 显示带截图的菜单
     */
    public void showMenuWithBitmap(Activity activity, WindowControl windowControl,
            ListenerMenuBar menuBar, boolean isDayMode, int left, int top, int width, Bitmap bitmap) {
        // The bitmap is stored after the menu is shown; it is read only when the share item is
        // tapped.
        showReadMoreMenu(activity, windowControl, menuBar, isDayMode, left, top, width);
        this.screenBitmap = bitmap;
    }

    public void showReadMoreMenu(Activity activity, WindowControl windowControl,
            ListenerMenuBar menuBar, boolean isDayMode, int left, int top, int width) {
        this.menuBar = menuBar;
        this.activity = activity;
        WindowListSite site = new WindowListSite(APP.getAppContext());
        site.setMargin(left, top);
        site.setWidth(width);

        // The third argument is true only for books with a positive ID.
        ArrayList<MenuItem> items = IMenu.initReadMoreMenu(isDayMode, true, bookItem.mBookID > 0);
        // The HTML reader shows only the bookmark entry, while the TXT and cartoon readers get it
        // prepended to the standard list; ID 32 carries the delete label and ID 21 the add label.
        if (activity instanceof Activity_BookBrowser_HTML) {
            boolean isExitMark = ((Activity_BookBrowser_HTML) activity).hasPageBookMark();
            items.clear();
            items.add(0, isExitMark
                    ? new MenuItem(APP.getString(R.string.mark_delete), 0, 32)
                    : new MenuItem(APP.getString(R.string.read_mark_change), 0, 21));
        }
        if (activity instanceof Activity_BookBrowser_TXT) {
            items.add(0, ((Activity_BookBrowser_TXT) activity).isCurrentPageBookMarked()
                    ? new MenuItem(APP.getString(R.string.mark_delete), 0, 32)
                    : new MenuItem(APP.getString(R.string.read_mark_change), 0, 21));
        }
        if (activity instanceof ActivityCartoon) {
            items.add(0, ((ActivityCartoon) activity).isPageMarked()
                    ? new MenuItem(APP.getString(R.string.mark_delete), 0, 32)
                    : new MenuItem(APP.getString(R.string.read_mark_change), 0, 21));
        }
        site.setItems(items);
        site.setListenerSite(new ListenerSite() {
            @Override
            public void onSite(MenuItem item) {
                // Both windows are dismissed before any item is handled. This menu itself was
                // shown under ID_MENU_PANEL.
                windowControl.dissmiss(WindowControl.ID_MENU_PANEL);
                windowControl.dissmiss(WindowControl.ID_MENU);
                // IDs 25, 20, 21, 32, 33 and 19 are forwarded to the menu bar as actions 18, 2, 3,
                // 20, 21 and 17; unknown IDs do nothing.
                switch (item.mId) {
                    case 7:
                        // TXT settings open directly; for the HTML reader, the settings activity
                        // is started 300 ms after the dismiss calls above, with a slide-in
                        // transition.
                        if (activity instanceof Activity_BookBrowser_TXT) {
                            ((Activity_BookBrowser_TXT) activity).openSettings();
                        } else if (activity instanceof Activity_BookBrowser_HTML) {
                            APP.getCurrHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(activity, ActivitySettingCHM.class);
                                    activity.startActivity(intent);
                                    Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
                                }
                            }, 300);
                        }
                        break;
                    case 1:
                        APP.getCurrHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BEvent.event("more_fonts", 2);
                                PdfPluginHelper.openPlugin(activity, null, 18);
                            }
                        }, 300);
                        break;
                    case 23:
                        // Adding to a book list needs a positive book ID; books with 0 or less are
                        // ignored.
                        if (bookItem.mBookID > 0) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("page", "2");
                            BEvent.event("bklistPlus_click", map);
                            APP.addToBookList(new String[]{String.valueOf(bookItem.mBookID)}, null);
                        }
                        break;
                    case 25:
                        ReadMoreMenuController.this.menuBar.onMenuBar(0, 18, 0, 0);
                        break;
                    case 20:
                        ReadMoreMenuController.this.menuBar.onMenuBar(0, 2, 0, 0);
                        break;
                    case 21:
                        ReadMoreMenuController.this.menuBar.onMenuBar(0, 3, 0, 0);
                        break;
                    case 32:
                        ReadMoreMenuController.this.menuBar.onMenuBar(0, 20, 0, 0);
                        break;
                    case 33:
                        ReadMoreMenuController.this.menuBar.onMenuBar(0, 21, 0, 0);
                        break;
                    case 19:
                        // The share runs before the menu bar is notified.
                        shareBookWithImage();
                        ReadMoreMenuController.this.menuBar.onMenuBar(0, 17, 0, 0);
                        break;
                    default:
                        break;
                }
            }
        });
        windowControl.show(WindowControl.ID_MENU_PANEL, site, false);
    }

    /**
     * Reuses a dialog that is already showing and only updates its message; otherwise creates a
     * new one that ignores outside touches. The dismiss listener is replaced on every call, even
     * with null.
     */
    private void showLoading(String msg, DialogInterface.OnDismissListener dismissListener) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setMessage(msg);
        } else {
            loadingDialog = new TextDialog(activity);
            loadingDialog.setMessage(msg);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
        loadingDialog.setOnDismissListener(dismissListener);
    }

    /**
     * The field is cleared even when no dialog was showing, so the next showLoading always builds
     * a fresh dialog.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
