package app.invite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import util.StringUtil;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Share.SharingInvite;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.local.filelocal.ActivityLocalBook;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.SimpleMsgDialogUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import app.ui.dialog.DialogResultListener;

import download.BookDownloadManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import download.ChapterDownloader;

/**
 * Invite helper for the book-share flow.
 * Handles invite sharing, deep links from invites and the invite dialogs.
 */
public class InviteHelper {

    // ========== Deep link action constants ==========

    /** Deep link action: open import page. */
    public static final String ACTION_OPEN_IMPORT = "openImport";

    /** Deep link action: open WebView. */
    public static final String ACTION_WEB = "web";

    /** Deep link action: open book detail. */
    public static final String ACTION_BOOK_DETAIL = "bdetail";

    // ========== State flags ==========

    /** Tracks whether an invite intent has been received. */
    public static AtomicBoolean inviteReceived = new AtomicBoolean(false);

    /**
     * When true, oversea deep links taken from an intent are not opened.
     */
    public static AtomicBoolean overseaBlocked = new AtomicBoolean(false);

    /** Pending deep link, opened by the next {@link #handleInviteIntent} call. */
    public static String pendingDeepLink = null;

    // ========== Deep link processing ==========

    /**
     * Opens a deep link URL by parsing the JSON parameter and routing to the appropriate handler.
     * Supports three actions:
     * <ul>
     *   <li>{@code bdetail} — opens book detail or reads the book on the shelf</li>
     *   <li>{@code web} — opens a URL in WebView</li>
     *   <li>{@code openImport} — opens the local book import page</li>
     * </ul>
     *
     * @param url The deep link URL containing a JSON {@code param} query parameter
     * @throws Exception if JSON parsing fails
     */
    public static void openDeepLink(String url) throws Exception {
        pendingDeepLink = null;
        // Parse deep link JSON param
        int tag = url.indexOf("param=");
        int endTag = url.indexOf("&endkey");
        if (tag > 0 && endTag > tag) {
            tag += "param=".length();
            String param = url.substring(tag, endTag);
            JSONObject json = new JSONObject(param);
            String action = json.optString("Action");
            if (ACTION_BOOK_DETAIL.equals(action)) {
                int bookId = json.optInt("bid");
                if (bookId <= 0) {
                    return;
                }
                BookItem item = DBAdapter.getInstance().queryBookID(bookId);
                if (item == null) {
                    String bookDetailUrl = "https://abs.bookapp.example/store/u/p/book.php?pk=CLIENT_BOOK_DETAIL&key=17B"
                            + bookId;
                    Online.openUrl(bookDetailUrl, -1, "", true);
                    APP.showToast(R.string.invite_into_book_detail);
                } else {
                    if (BookDownloadManager.isDownloaded(item)) {
                        BookDownloadManager.openBook(item.mBookID, -1, -1);
                    } else if (FILE.isExist(item.mFile)) {
                        ChapterDownloader.openFile(item.mFile, -1, true);
                    }
                    APP.showToast(R.string.invite_into_book_read);
                }
            } else if (ACTION_WEB.equals(action)) {
                String targetUrl = json.optString("url");
                Uri targetUri = TextUtils.isEmpty(targetUrl) ? null : Uri.parse(targetUrl);
                if (targetUri != null && "https".equals(targetUri.getScheme())
                        && "abs.bookapp.example".equals(targetUri.getHost())) {
                    Online.openUrl(targetUrl, -1, "", true);
                }
                APP.showToast(R.string.invite_into_web);
            } else if (ACTION_OPEN_IMPORT.equals(action)) {
                if (APP.getCurrActivity() == null) {
                    return;
                }
                Intent intent = new Intent(APP.getCurrActivity(), ActivityLocalBook.class);
                APP.getCurrActivity().startActivity(intent);
                Util.overridePendingTransition(APP.getCurrActivity(),
                        R.anim.push_left_in, R.anim.push_left_out);
                APP.showToast(R.string.invite_into_import);
            }
        }
    }

    // ========== Share entry points ==========

    /**
     * Shares a book invite.
     * Assembles share parameters from book info and delegates to {@link #shareInvite}.
     *
     * @param bookItem the book being shared
     */
    public static void shareBook(BookItem bookItem) {
        try {
            InviteShareParams params = new InviteShareParams();
            String deepLink = SharingInvite.getDeepLink(
                    "{\"Action\":\"bdetail\",\"bid\":" + bookItem.mBookID + "}");
            params.setTitle(APP.getString(R.string.invite_book_title));
            params.setMessage(String.format(APP.getString(R.string.invite_book_message),
                    StringUtil.escape(bookItem.mName)));
            params.setLink(deepLink);
            params.setCallText(APP.getString(R.string.invite_book_calltext));
            shareInvite(APP.getCurrActivity(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the "share app" dialog pre-filled with app invitation content.
     * User can choose to confirm or cancel via the dialog.
     */
    public static void shareApp() {
        SimpleMsgDialogUtil.showMsgSelectDialog(
                APP.getCurrActivity(),
                APP.getString(R.string.invite_app_dialog_title),
                APP.getString(R.string.invite_app_dialog_msg),
                (view, hashCode, viewId, obj) -> {
                    if (obj instanceof Boolean && (Boolean) obj) {
                        InviteHelper.sendInvite(
                                APP.getCurrActivity(),
                                APP.getString(R.string.invite_app_title),
                                APP.getString(R.string.invite_app_message),
                                null,
                                null,
                                APP.getString(R.string.invite_app_calltext));
                    }
                });
    }

    /**
     * Sends the "import book" invite with predefined content.
     * Uses a deep link action to open the local book import page when clicked.
     */
    public static void showImportInvite() {
        String deepLink = SharingInvite.getDeepLink("{\"Action\":\"openImport\"}");
        sendInvite(APP.getCurrActivity(),
                APP.getString(R.string.invite_import_title),
                APP.getString(R.string.invite_import_msg),
                deepLink,
                null,
                APP.getString(R.string.invite_app_calltext));
    }

    /**
     * Schedules a delayed share dialog that offers the import invite.
     *
     * @param bookItem the current book item
     * @param delayMs  delay in milliseconds before showing the dialog
     * @return false if bookItem is null (no dialog scheduled), true otherwise
     */
    public static boolean scheduleReadShareDialog(BookItem bookItem, long delayMs) {
        if (bookItem == null) {
            return false;
        }
        // Show dialog after delayMs to prompt user to share
        IreaderApplication.getInstance().getHandler().postDelayed(() -> {
            SimpleMsgDialogUtil.showMsgSelectDialog(
                    APP.getCurrActivity(),
                    APP.getString(R.string.read_share),
                    APP.getString(R.string.invite_auto_show_local_msg),
                    (view, hashCode, viewId, obj) -> {
                        if (obj instanceof Boolean && (Boolean) obj) {
                            showImportInvite();
                            BEvent.gaEvent("mail_share_dialog", "dialog_back_ok", null, null);
                        }
                    });
        }, delayMs);
        BEvent.gaEvent("mail_share_dialog", "dialog_back_show", null, null);
        return true;
    }

    /**
     * Schedules a delayed share dialog that offers to share the given book.
     *
     * @param bookItem the current book item (required for share content)
     * @param delayMs  delay in milliseconds before showing the dialog
     * @return false if bookItem is null (no dialog scheduled), true otherwise
     */
    public static boolean scheduleFinishShareDialog(BookItem bookItem, long delayMs) {
        if (bookItem == null) {
            return false;
        }
        // Show dialog after delayMs to prompt share of the book
        IreaderApplication.getInstance().getHandler().postDelayed(() -> {
            SimpleMsgDialogUtil.showMsgSelectDialog(
                    APP.getCurrActivity(),
                    APP.getString(R.string.read_share),
                    APP.getString(R.string.invite_auto_show_msg),
                    (view, hashCode, viewId, obj) -> {
                        if (obj instanceof Boolean && (Boolean) obj) {
                            shareBook(bookItem);
                            BEvent.gaEvent("mail_share_dialog", "dialog_finish_ok", null, null);
                        }
                    });
        }, delayMs);
        BEvent.gaEvent("mail_share_dialog", "dialog_finish_show", null, null);
        return true;
    }

    // ========== Invite share core ==========

    /**
     * Initiates the invite share flow by delegating to {@link #sendInvite}.
     * If the image URL is empty, sets a default image.
     *
     * @param activity the source activity
     * @param params   the share content parameters
     */
    public static void shareInvite(Activity activity, InviteShareParams params) {
        if (TextUtils.isEmpty(params.getImageUrl())) {
            params.setImageUrl("http://i.imgur.com/JicIZAF.jpg");
        }
        sendInvite(activity, params.getTitle(), params.getMessage(),
                params.getLink(), params.getImageUrl(), params.getCallText());
    }

    /**
     * Resets the invite state flags.
     *
     * @param callback the callback (not used)
     * @param activity the source activity (not used)
     */
    public static void resetInviteState(DialogResultListener callback, Activity activity) {
        inviteReceived.set(false);
        overseaBlocked.set(false);
    }

    /**
     * Handles an invite intent. If a pending deep link exists,
     * opens it immediately; otherwise, inspects the data URI of the intent for an
     * oversea deep link that has not been blocked.
     *
     * @param intent the incoming intent that may contain invite deep link data
     */
    public static void handleInviteIntent(Intent intent) {
        try {
            inviteReceived.set(true);
            if (pendingDeepLink != null) {
                openDeepLink(pendingDeepLink);
            } else {
                Uri uri = intent.getData();
                if (uri == null) {
                    return;
                }
                String deepLink = uri.toString();
                if (deepLink != null && deepLink.startsWith("bookapp://oversea")) {
                    if (!overseaBlocked.get()) {
                        openDeepLink(deepLink);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing.
     *
     * @param activity   the source activity
     * @param title      the share title
     * @param message    the share body text
     * @param link       the deep link URL embedded in the invite
     * @param imageUrl   the thumbnail image URL
     * @param buttonText the button label text
     */
    public static void sendInvite(Activity activity, String title,
                                  String message, String link,
                                  String imageUrl, String buttonText) {
        // Intentionally empty.
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Intentionally empty.
    }
}
