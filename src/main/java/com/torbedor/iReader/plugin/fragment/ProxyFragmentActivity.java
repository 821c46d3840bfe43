/*
 * Hosts a plugin's fragment inside a host FragmentActivity. attachBaseContext wraps the base
 * context so that assets, resources and the class loader come from pluginContext whenever it is
 * set. onCreate looks up the plugin package named by the "extra.pluginid" extra, installing it if
 * needed, and swaps in its context before super.onCreate. It then hands the intent to
 * ProxyDelegate. A Handler turns numbered messages into toasts, retries and dialogs, and passes
 * unknown codes to onHandleMessage. Key and back events go to the delegate's fragment first, and a
 * shelf dialog can purge book records whose files are gone.
 */
package com.torbedor.iReader.plugin.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import auth.AuthCallback;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Plug.Fragment.PluginPackage;
import com.torbedor.iReader.Plug.Search.ClearInvalidBookListener;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.GuestureLayout;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.theme.NightThemeManager;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.dialog.ListenerDialogEvent;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.read.R;

import dialog.DialogHelper;

import pluginhost.PluginManager;
import pluginhost.ProxyDelegate;

import retry.RetryHelper;

import shelf.ShelfBookQuery;
import shelf.ShelfDialog;

import statusbar.StatusBarHelper;

import widget.GuestureHelper;
import widget.LikeRequest;
import widget.ToastHelper;

/**
 *  加载插件上下文的代理Activity
 */
public class ProxyFragmentActivity extends FragmentActivity {

    public static final String TAG = "ProxyFragmentActivity";

    /**
     * Static context that attachBaseContext copies into pluginContext, so the wrapped base context
     * has a source for assets, resources and the class loader before onCreate replaces it with the
     * plugin package's own context.
     */
    public static Context sAppContext;
    /**
     * Created only by setDialogEventListener; messages 3100 to 3103 call it, so a listener must be
     * set before those messages are handled.
     */
    public DialogHelper dialogEventHelper;
    public GuestureHelper guestureHelper;
    public ProxyDelegate proxyDelegate = new ProxyDelegate(this);
    /**
     * The base-context wrapper reads this on every call, so a later assignment changes what
     * getAssets, getResources and getClassLoader return; null falls back to the real base context.
     */
    public Context pluginContext = null;
    /**
     * Host-themed context used for every dialog this class opens, so dialogs resolve the host's
     * class loader and resources even while the activity itself resolves them from the plugin.
     */
    public Context themeContext;
    public StatusBarHelper statusBarHelper;
    /**
     * Set true at the end of a successful onCreate and cleared by message 180; finish() picks its
     * analytics label from it.
     */
    public boolean hasSearchBar;
    /**
     * Null until setWindowControl creates it.
     */
    public WindowControl windowControl;

    public WindowControl getWindowControl() {
        return windowControl;
    }

    /**
     * Both wrappers are built here because attachBaseContext runs before onCreate. The overrides
     * check pluginContext at call time rather than capturing it, which lets onCreate's later
     * assignment take effect.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        // 主题上下文的类加载器和资源取自宿主
        themeContext = new ContextThemeWrapper(this, R.style.Theme_Application) {

            @Override
            public ClassLoader getClassLoader() {
                return IreaderApplication.getInstance().getCustomContext().getClassLoader();
            }

            @Override
            public Resources getResources() {
                return IreaderApplication.getInstance().getCustomContext().getResources();
            }
        };
        // Seeds pluginContext from the static, so lookups made before onCreate already go to it
        // when it is set.
        pluginContext = sAppContext;
        super.attachBaseContext(new ContextWrapper(newBase) {

            @Override
            public AssetManager getAssets() {
                if (ProxyFragmentActivity.this.pluginContext != null) {
                    return pluginContext.getAssets();
                } else {
                    return super.getAssets();
                }
            }

            @Override
            public ClassLoader getClassLoader() {
                if (ProxyFragmentActivity.this.pluginContext != null) {
                    return pluginContext.getClassLoader();
                } else {
                    return super.getClassLoader();
                }
            }

            @Override
            public Resources getResources() {
                if (ProxyFragmentActivity.this.pluginContext != null) {
                    return pluginContext.getResources();
                } else {
                    return super.getResources();
                }
            }

        });
    }

    /**
     * By default this returns messageHandler itself, so messages are processed locally; a subclass
     * that returns another handler makes every message be forwarded there.
     */
    public Handler getUiHandler() {
        return messageHandler;
    }

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {

        public void handleMessage(Message msg) {

            Handler uiHandler = getUiHandler();

            if (uiHandler != null && uiHandler != messageHandler) {
                // Message.obtain copies the message because the one being dispatched is still in
                // use and cannot be sent again.
                uiHandler.sendMessage(Message.obtain(msg));
                return;
            }

            if (uiHandler == null) {
                return;
            }

            // Each case expects a specific type in msg.obj; a mismatched type throws
            // ClassCastException.
            switch (msg.what) {
                case 6:
                    RetryHelper.retry();
                    break;
                case 9:
                    // msg.obj is an Integer string resource id, resolved against the host's custom
                    // context rather than the plugin resources this activity returns.
                    ToastHelper.show
                            (IreaderApplication.getInstance().getCustomContext()
                                    .getResources().getString((int) msg.obj));
                    break;
                case 2:
                    ToastHelper.show((String) msg.obj);
                    break;
                case 3:
                case 4:
                case 5:
                    break;
                case 123:
                    // The same completion text, FILE.getNameNoPostfix of the path plus the
                    // download_complete string, goes both to a toast and to LikeRequest.send.
                    APP.showToast
                            (FILE.getNameNoPostfix((String) msg.obj)
                                    + APP.getResources()
                                    .getString(R.string.download_complete));
                    LikeRequest.send(
                            "",
                            FILE.getNameNoPostfix((String) msg.obj)
                                    + APP.getResources()
                                    .getString(R.string.download_complete));
                    break;
                case 120:
                    // Any progress dialog is hidden before the failure toast appears.
                    APP.hideProgressDialog();
                    APP.showToast
                            (FILE.getNameNoPostfix((String) msg.obj)
                                    + IreaderApplication.getInstance().getCustomContext().getResources()
                                    .getString(R.string.download_fail));
                    break;

                case 3100:
                    // msg.obj must be a String array of at least two elements, and element 1 is
                    // passed before element 0. Codes 3101 and 3102 add an OK or Cancel button
                    // array with centred gravity.
                    String[] objs = (String[]) msg.obj;
                    dialogEventHelper.showDialog(themeContext, objs[1], objs[0]);
                    break;
                case 3101:
                    String[] objs3 = (String[]) msg.obj;
                    dialogEventHelper.showDialog
                            (themeContext, objs3[1], objs3[0], R.array.btn_ok, Gravity.CENTER);
                    break;
                case 3102:
                    String[] objs2 = (String[]) msg.obj;
                    dialogEventHelper.showDialog
                            (themeContext, objs2[1], objs2[0], R.array.btn_cancel, Gravity.CENTER);
                    break;
                case 3103:
                    // arg1 supplies the button array id, and arg2 is inverted into the checked
                    // flag: arg2 0 gives isChecked true, while arg2 1 gives false.
                    boolean isChecked = msg.arg2 > 0 ? false : true;
                    String[] objs4 = (String[]) msg.obj;
                    dialogEventHelper.showDialog
                            (themeContext, objs4[1], objs4[0], msg.arg1, Gravity.CENTER, isChecked);
                    break;
                case 110:
                    break;
                case 180:
                    // This makes finish() report its other analytics label.
                    hasSearchBar = false;
                    break;
                case 20:
                    final Spanned spanned = (Spanned) msg.obj;
                    ToastHelper.show(spanned);
                    break;
                default:
                    // Every code not listed above reaches the overridable onHandleMessage.
                    onHandleMessage(msg);
                    break;
            }
        }

        ;
    };

    /**
     * Subclass hook for message codes that messageHandler does not handle; it does nothing by
     * default.
     */
    public void onHandleMessage(Message msg) {

    }

    /**
     * Every early exit still calls super.onCreate before finish(), because an Activity must call
     * through to super.onCreate. An instance being restored (non-null savedInstanceState) is
     * always closed rather than rebuilt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before the try, so the activity is registered as current even when it finishes at
        // once.
        setCurrAcvitity();
        try {
            Intent intent = getIntent();
            if (intent == null || savedInstanceState != null) {
                super.onCreate(savedInstanceState);
                finish();
                return;
            }
            String pluginId = intent.getStringExtra("extra.pluginid");
            if (TextUtils.isEmpty(pluginId)) {
                super.onCreate(savedInstanceState);
                finish();
                return;
            }
            PluginManager p = PluginManager.getInstance(this);
            PluginPackage pluginPackage = p.getPluginPackage(pluginId);
            // A missing package triggers one install from PluginUtil.getAPKPath and a second
            // lookup; if that also fails, the activity closes.
            if (pluginPackage == null) {
                p.installPlugin(pluginId, PluginUtil.getAPKPath(pluginId));
                pluginPackage = p.getPluginPackage(pluginId);
                if (pluginPackage == null) {
                    super.onCreate(savedInstanceState);
                    finish();
                    return;
                }

            }
            // Must come before super.onCreate, so anything super.onCreate loads through the
            // base-context wrapper already gets the plugin's assets, resources and class loader.
            pluginContext = pluginPackage.mContext;
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
            // requestWindowFeature has to run before content is set, so it comes before the
            // delegate handles the intent.
            proxyDelegate.handleIntent(getIntent());
            // The gesture layout is attached only when the activity is top-level and the API level
            // is not O.
            if (getParent() == null && isEnableGuesture()) {
                guestureHelper = new GuestureHelper(this);
                guestureHelper.attach();
                setEdgeFromLeft();
            }
            hasSearchBar = true;
            statusBarHelper = new StatusBarHelper(this);
            SystemBarUtil.initBaseStatusBar(this);
        } catch (Throwable e) {
            e.printStackTrace();
            // pluginContext stays null until the plugin's context is set, just before super.onCreate.
            if (pluginContext == null) {
                super.onCreate(savedInstanceState);
            }
            finish();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        setCurrAcvitity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * True on every API level except O; for example, SDK 26 returns false and SDK 28 returns true.
     */
    public boolean isEnableGuesture() {
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.O;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (guestureHelper != null) {
            guestureHelper.onPostCreate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BEvent.umOnPageResume(this);
        setCurrAcvitity();
        // statusBarHelper is created only at the end of a successful onCreate.
        statusBarHelper.onResume(this);
        NightThemeManager.applyTheme(this);
        BEvent.gaSendScreen("ActivitySearchPlugin");
    }

    @Override
    public void onPause() {
        super.onPause();
        BEvent.umOnPagePause(this);
        statusBarHelper.onPause();//暂停
        try {
            // Hiding the keyboard is wrapped so that a failure with the decor view cannot break
            // pausing.
            UiUtil.hideVirtualKeyboard(this, getWindow().getDecorView());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        // Exceptions while applying the theme are logged and swallowed, so theme setup cannot
        // crash the activity.
        try {
            super.onApplyThemeResource(theme, resid, first);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Plays the push-right exit animation and then sends an analytics event whose label
        // depends on hasSearchBar.
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
        if (hasSearchBar) {
            BEvent.gaEvent("ProxyFragmentActivity", "button_press", "searchbar_no", null);
        } else {
            BEvent.gaEvent("ProxyFragmentActivity", "button_press", "searchbar_have", null);
        }
    }

    public void finishNoAnim() {
        // Calls Activity.finish directly, skipping this class's override, so there is no animation
        // and no analytics event.
        super.finish();
        Util.overridePendingTransition(this, 0, 0);
    }

    public void setEdgeFromLeft() {
        // Does nothing without a gesture helper; onCreate calls it right after attaching one.
        GuestureLayout layout = getGuestureLayout();
        if (layout != null) {
            layout.setEdgeTrackingEnabled(1);
        }
    }

    public void setGuestureEnable(boolean isEnable) {
        GuestureLayout layout = getGuestureLayout();
        if (layout != null) {
            layout.setEnableGesture(isEnable);
        }
    }

    public void scrollToFinishActivity() {
        // Only a top-level instance with a gesture layout scrolls; otherwise this is a no-op.
        if (getParent() == null) {
            GuestureLayout navi = getGuestureLayout();
            if (navi != null) {
                navi.scrollToFinishActivity();
            }
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Embedded instances use the normal lookup. Top-level ones fall back to the gesture helper
        // when the content tree has no view with the id, and return null if neither finds it.
        if (getParent() != null) {
            // 其父activity，直接使用其findview
            return super.findViewById(id);
        }
        View v = super.findViewById(id);
        if (v == null && guestureHelper != null) {
            return guestureHelper.findViewById(id);
        } else {
            return (T) v;
        }
    }

    public GuestureLayout getGuestureLayout() {
        if (guestureHelper == null) {
            return null;
        } else {
            return guestureHelper.getGuestureLayout();
        }
    }

    public void setDialogEventListener(ListenerDialogEvent listener, Object obj) {
        // One DialogHelper is kept per activity; each call replaces its data and listener.
        if (dialogEventHelper == null) {
            dialogEventHelper = new DialogHelper();
        }
        dialogEventHelper.setData(obj);
        dialogEventHelper.setListener(listener);
    }

    public void setWindowControl() {
        if (windowControl == null) {
            windowControl = new WindowControl(this);
        }
    }

    public void setCurrAcvitity() {
        // Only activities without a parent register with APP. The method is called on create,
        // restart and resume, so coming back to this screen registers it again.
        if (getParent() == null) {
            APP.setCurrActivity(this);
        }
    }

    public void setDialogListener(ListenerDialogEvent listener, Object obj, DialogInterface
            .OnKeyListener keyListener) {
        setDialogEventListener(listener, obj);
    }

    public Handler getHandler() {
        return messageHandler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate's fragment gets the key first and consumes it by returning true; otherwise,
        // or when there is no fragment, default handling runs.
        if (proxyDelegate.getFragment() != null && proxyDelegate.getFragment().onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        try {
            // Exceptions from the fragment's handler are logged, and the default back behaviour
            // still runs.
            if (proxyDelegate.getFragment() != null && proxyDelegate.getFragment().onBackPressed()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    public void showClearInvalidBookDialog(final String bookPath, final ClearInvalidBookListener
            clearInvalidBookListener) {
        // Opens a check dialog on the host-themed context that offers to clear either every
        // missing book on the shelf or only bookPath.
        ShelfDialog.getInstance().showCheckDialog(themeContext, R.array.alert_btn_d, IreaderApplication.getInstance().getCustomContext()
                .getResources().getString(R.string.clear_book_byBookshelf), IreaderApplication
                .getInstance().getCustomContext().getResources().getString(R.string
                .clear_other_book), new ListenerDialogEvent() {

            @Override
            public void onEvent(int eventType, Object success, Object bySelf, int bookState) {
                // Only event type 1 is acted on; success carries the confirm result, and bySelf
                // selects the shelf-wide purge.
                if (eventType == 1) {
                    boolean positive = (boolean) success;
                    boolean byShelf = (boolean) bySelf;
                    if (positive) {
                        if (byShelf) {
                            ProxyFragmentActivity.this.deleteInvalidBooks();
                        } else {
                            // The class id is fetched before the book is deleted, so its folder
                            // can be checked and removed once it is empty.
                            String byWhichClass = DBAdapter.getInstance().queryBookListClassById
                                    (bookPath);
                            DBAdapter.getInstance().deleteBook(bookPath);
                            AuthCallback.getInstance().removeBook(bookPath);
                            if (!TextUtils.isEmpty(byWhichClass)) {
                                DBAdapter.getInstance().deleteFolderIfIsEmpty(byWhichClass);
                            }
                        }
                        // The listener runs only after a confirmed clear, so it always receives
                        // true.
                        if (clearInvalidBookListener != null) {
                            clearInvalidBookListener.ClearInvalidBookFinish(positive);
                        }
                    }
                }

            }
        });
    }

    /**
     * Walks every shelf row and purges a row when its path no longer exists on disk, unless the
     * path equals "Net_Book_Path". For example, an absent "Net_Book_Path" row is kept. Purging
     * removes the auth entry, the database row, the book file, the cover, the index file and the
     * chapter cache.
     */
    private void deleteInvalidBooks() {
        ShelfBookQuery db = new ShelfBookQuery();
        Cursor cursor = db.queryBooks();
        while (cursor.moveToNext()) {
            String fullPath = cursor.getString(cursor.getColumnIndex("path"));
            if (!(FILE.isExist(fullPath) || fullPath.equals("Net_Book_Path"))) {
                AuthCallback.getInstance().removeBook(fullPath);
                // The cover path and book id are read from the cursor before the row is deleted.
                String coverPath = cursor.getString(cursor.getColumnIndex("coverpath"));
                int bookId = cursor.getInt(cursor.getColumnIndex("bookid"));
                DBAdapter.getInstance().deleteBook(fullPath);
                FILE.delete(fullPath);
                FILE.delete(coverPath);
                FILE.delete(PATH.getIndexPath(bookId));
                FILE.clearChapCache(bookId);
            }
        }

    }

}
