/*
 * Bridges script running in the app's web pages to native features. Each public method annotated
 * with JavascriptInterface can be called by name from page script once an instance is registered
 * on a WebView, and it hands the request to app singletons such as Account, HistoryManager,
 * LocalStore, WindowManager, WebRouter and SensorsTracker. do_command is the main dispatcher: it
 * reads a JSON command, picks a handler by its "Action" name and passes that handler either the
 * whole command or its "Data" object. Bridge calls arrive on a WebView background thread, so work
 * that touches views is posted to a Handler first. The webView field and the eventSource value set
 * by setEventSource are shared across calls.
 */
package com.torbedor.iReader.online;

import account.QrLoginHelper;

import network.NetworkUtil;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import eventbus.EventBus;

import dialog.AdLinePayDialog;

import app.backup.BackupManager;
import app.backup.DeepLinkHandler;
import billing.PurchaseManager;
import app.backup.HistoryManager;
import app.bookshelf.adapter.PluginInstaller2;
import app.bookshelf.adapter.ReaderReturnState;
import app.dialog.StoreLinkLauncher;
import analytics.AppConfig;
import analytics.SensorsTracker;
import util.AppVersionUtil;
import util.DateUtil;
import util.StringUtil;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareStatusWeb;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.LauncherByType;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.AbsDownloadWebView;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.online.ui.ActivityDictOnline;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.online.ui.ActivityReFee;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.online.ui.OnlineCoverViewContainer;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import auth.LoginHelper;

import store.LocalStore;

import webaction.AccountActions;
import webaction.WebRouter;

import message.MessageCenter;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import locale.LocaleUtil;
import tool.PathChecker;

import ad.AdHelper;

import download.DownloadInfo;

import download.BookDownloadTask;

import app.settings.BookSettings;

import window.WindowManager;

/**
 * Only methods marked JavascriptInterface are visible to page script; public methods without it
 * (threeScreen, setPullToRefreshIsEnable, openVipPage) can be reached only from Java, or
 * indirectly through do_command.
 */
public class JavascriptAction
{
    public boolean   activeFlag;
    public boolean   pendingFlag;
    /**
     * Holds the "source" value last passed to setEventSource; goNativeChargeList uses it instead
     * of the default "web" whenever it is non-empty.
     */
    public String    eventSource;
    /**
     * The page host this bridge serves; script calls such as loginSuccess(), scroll(0, 0) and
     * goOnline's URL loads go into it, and the gesture, pull-to-refresh and title bar handlers
     * read its Context to find the hosting activity.
     */
    public AbsDownloadWebView webView;
    
    public JavascriptAction(AbsDownloadWebView wv)
    {
        this.webView = wv;
    }
    
    /**
     * Reached from do_command with the "QRAuthorize" action's Data object. Without a token the
     * user is asked to log in first and no QR login is tried; with one, a QrLoginHelper runs the
     * login and reports back through a status callback.
     */
    private void qrAuthorize(JSONObject json)
    {
        if (!Account.getInstance().hasToken())
        {
            // Dialog callback: a which value of 2 closes without action; otherwise LoginActivity
            // opens for result only when isHide is Boolean true, marked with LauncherByType.QRCode
            // as its launcher.
            APP.showTwoLineDialog(APP.getString(R.string.tanks_tip), APP.getString(R.string.login_QR_token_null), (which, isHide, extra1, extra2) -> {
                if (2 == which)
                {
                    return;
                }
                if ((Boolean) isHide)
                {
                    Intent intent = new Intent(APP.getCurrActivity(), LoginActivity.class);
                    intent.putExtra("LauncherBy", LauncherByType.QRCode);
                    APP.getCurrActivity().startActivityForResult(intent, 28672);
                    Util.overridePendingTransition(APP.getCurrActivity(), R.anim.options_panel_enter, R.anim.options_panel_out);
                }
            }, null);
            return;
        }

        // The helper is built from params parsed out of the same Data object the page sent.
        QrLoginHelper mLoginHelper = new QrLoginHelper(QrLoginHelper.parseParams(json));
        mLoginHelper.start(status -> {
            // Status 1 shows a success toast and tells the page through notifyLoginSuccess; 2 and
            // 3 both show the general network error toast; any other status is ignored.
            switch (status)
            {
            case 1:
                APP.showToast(R.string.login_QR_success);
                notifyLoginSuccess();
                break;
            case 2:
            case 3:
                APP.showToast(R.string.network_general_error);
                break;
            }
        });
    }
    
    /**
     * js bridge版本号
     */
    @JavascriptInterface
    public int getJSBridgeVersion()
    {
        // A fixed number the page can read to decide which bridge calls it may use.
        return 2;
    }

    /*
     * 通知已登录
     */
    private void notifyLoginSuccess()
    {
        // Does nothing when the current handler or the webView is null, so the page then gets no
        // loginSuccess callback.
        Handler handler = APP.getCurrHandler();
        if (handler == null || webView == null)
            return;

        handler.post(new Runnable() {
            @Override
            public void run()
            {
                // Calls the page's global loginSuccess() function through a javascript: URL;
                // loading it on the handler keeps the WebView call off the bridge thread.
                webView.loadUrl("javascript:loginSuccess()");
            }
        });
    }

    /**
     * js调用本地方法 do_backup(备份数据)
     *
     * @param js
     * @throws JSONException
     */
    @JavascriptInterface
    public void do_backup(JSONObject js) throws JSONException
    {
        // getString throws JSONException when "Url" is absent; the exception reaches the caller,
        // and do_command catches and logs it. A present but empty Url is ignored.
        String url = js.getString("Url");
        if (!TextUtils.isEmpty(url))
        {
            BackupManager.getInstance().backup(url);
        }
    }

    /**
     * js message
     *
     * @param msg
     */
    @JavascriptInterface
    public void do_alert(String msg)
    {
        APP.showToast(msg);
    }

    @JavascriptInterface
    public void ClearData()
    {
        LocalStore.getInstance().clear();
    }

    @JavascriptInterface
    public String GetData(String key)
    {
        // A key with no stored value yields "" rather than null.
        return LocalStore.getInstance().get(key, "");
    }

    @JavascriptInterface
    public boolean SetData(String key, String value)
    {
        // Returns whatever LocalStore.put reports, so the page can tell whether the value was
        // stored.
        return LocalStore.getInstance().put(key, value);
    }
    
    @JavascriptInterface
    public void addHistory(String url, int count)
    {
        HistoryManager.getInstance().addHistory(url, count);
    }
    
    @JavascriptInterface
    public void deleteAllHistory()
    {
        HistoryManager.getInstance().clearHistory();
    }
    
    @JavascriptInterface
    public void deleteHistory(int index)
    {
        HistoryManager.getInstance().deleteHistory2(index);
    }
    
    @JavascriptInterface
    public String getHistoryList(int start, int max)
    {
        // Passes start and max straight to HistoryManager and returns its string unchanged.
        String result = HistoryManager.getInstance().getHistoryPage(start, max);
        return result;
    }
    
    @JavascriptInterface
    public void do_clear_history()
    {

    }

    @JavascriptInterface
    public boolean saveDataFile(String data)
    {
        try
        {
            // Encoding runs on the calling thread; only the file write is queued through
            // APP.postTask, so the true result means the write was scheduled, not that it
            // finished. A null data throws NullPointerException at getBytes, which is caught below
            // and gives false.
            byte[] contents = PathChecker.encode(data.getBytes("UTF-8"));
            APP.postTask(new Runnable() {
                @Override
                public void run()
                {
                    // contents is captured by the anonymous Runnable, which Java allows because it
                    // is never reassigned.
                    FILE.writeFile(contents, PATH.getWebSecondDataPath());
                }
            });
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @JavascriptInterface
    public void do_clear_cache()
    {
        // WebView methods must be called on the thread that owns the view, so clearCache is posted
        // to the application handler instead of running on the bridge thread.
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run()
            {
                webView.clearCache(true);
            }
        });
    }

    @JavascriptInterface
    public void do_top()
    {
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run()
            {
                // Runs scroll(0, 0) in the page, moving it back to the top.
                webView.loadUrl("javascript:scroll(0, 0)");
            }
        });
    }

    /**
     * 获取签名
     */
    @JavascriptInterface
    public String do_sign(String device)
    {
        // Both signing calls return URL helper output unchanged; the page supplies the text and
        // gets the signed or encoded form back.
        return URL.appendZysignParams(device);
    }

    @JavascriptInterface
    public String get_sign(String param)
    {
        return URL.getEncodedZysign(param);
    }
    
    @JavascriptInterface
    public String getPublicParams() {
        // Returns the tracker's super properties as JSON text so page events can carry the same
        // common fields.
        return SensorsTracker.instance.getSuperProperties().toString();
    }

    @JavascriptInterface
    public void modal_dialog(String jsonData)
    {
        // Opening passes 1 to handleWindow, while a typeless close in modal_dialog_close passes 2,
        // each with the raw JSON text.
        WindowManager.getInstance().handleWindow(1, jsonData);
    }
    
    @JavascriptInterface
    public void modal_dialog_close(String jsonData)
    {
        // Null or empty input is ignored before any parsing.
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonData);
            // With no "type" key the generic close runs; "bksfWindow" and "bkrdMagazineWindow"
            // (case ignored) go to their own close methods; any other type value does nothing.
            // Malformed JSON is only printed.
            if (!json.has("type")) {
                WindowManager.getInstance().handleWindow(2, jsonData);
            } else {
                String windowType = json.optString("type", "");
                if ("bksfWindow".equalsIgnoreCase(windowType)) {
                    WindowManager.getInstance().closeBksfWindow(jsonData);
                } else if ("bkrdMagazineWindow".equalsIgnoreCase(windowType)) {
                    WindowManager.getInstance().closeMagazineWindow(jsonData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showAdLinePay()
    {
        // The webView's context is preferred; the application context is used only when that is
        // missing.
        Context context = null;
        if (webView != null) {
            context = webView.getContext();
        }
        if (context == null) {
            context = APP.getAppContext();
        }
        Handler handler = APP.getCurrHandler();
        if (context == null || handler == null) {
            return;
        }
        // Limits the dialog to once per day: today's DateUtil string is compared with the last
        // stored date, e.g. a second call on the same day finds them equal and returns.
        String lastShowDate = DateUtil.getToday();
        if (lastShowDate.equals(SPHelper.getInstance().getString("key_last_show_ad_line_pay", "")))
            return;
        
        // The date is saved before the dialog is posted, so the daily limit holds even if the
        // dialog never appears.
        SPHelper.getInstance().setString("key_last_show_ad_line_pay", lastShowDate);
        final Context finalContext = context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdLinePayDialog dlg = new AdLinePayDialog(finalContext);
                dlg.show();
            }
        });
    }

    @JavascriptInterface
    public void openURL(String url)
    {
        // Same route as the 10001 branch of handleNativeBookStore.
        APP.openPage(url);
    }

    @JavascriptInterface
    public void openAdPage(String url)
    {
        Activity currActivity = APP.getCurrActivity();
        // The toast appears even when there is no current activity to open the page in.
        APP.showToast("open url:" + url);
        if (currActivity != null)
        {
            Intent intent = new Intent(currActivity, ActivityDictOnline.class);
            intent.putExtra("url", url);
            currActivity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public String getNetType()
    {
        // A network state of -1 from Device gives "no_network"; any other state is described by
        // NetworkUtil.
        if (Device.getNetworkState() == -1)
        {
            return "no_network";
        }
        return NetworkUtil.getNetType(APP.getAppContext());
    }
    
    @JavascriptInterface
    public String getParam2()
    {
        return Device.getParam();
    }
    
    @JavascriptInterface
    public void init()
    {
        // Sends message 100 carrying a javascript: URL that calls the page's getParam with
        // Device.getParam() wrapped in single quotes.
        APP.sendMessageWhat(100, "javascript:getParam('" + Device.getParam() + "')");
    }
    
    @JavascriptInterface
    public void traceEvent(String event, JSONObject jsonObject)
    {
        SensorsTracker.instance.trackEvent(event, jsonObject);
    }
     
    @JavascriptInterface
    public void do_event(String event, String param)
    {
        BEvent.event(event, param);
    }

    @JavascriptInterface
    public String get_sid(String param)
    {
        // The param argument is ignored; the current account sid is returned.
        return Account.getInstance().getSid();
    }

    @JavascriptInterface
    public String getUserInfor()
    {
        return Account.getInstance().getUserInfo();
    }

    @JavascriptInterface
    public void do_restore(JSONObject js) throws JSONException
    {
        // Same rules as do_backup: a missing "Url" throws to the caller, an empty one is ignored.
        String url = js.getString("Url");
        if (!TextUtils.isEmpty(url))
        {
            BackupManager.getInstance().restore(url);
        }
    }

    @JavascriptInterface
    public void do_downAndInstallApk(JSONObject json)
    {
        APP.getCurrHandler().post(new Runnable() {
            @Override
            public void run()
            {
            }
        });
    }

    /**
     * js调用本地方法，处理native协议及其他跳转协议
     */
    @JavascriptInterface
    public void doNativeAction(String url)
    {
        try  {
            LOG.E("uilibcontrol"," doNativeAction " + url);
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if ("native".equals(scheme)) {
                String authority = uri.getAuthority();
                if (authority == null) {
                    // A switch on a null String throws NullPointerException, so a native URL with
                    // no authority gets the placeholder "default", which matches no case and drops
                    // to the deep link path.
                    authority = "default";
                }
                /*
                 * 针对制定协议做特殊处理
                 */
                switch (authority) {
                    case "closepage":
                        // Activity finishing and app exit are posted to the main handler because
                        // this method runs on the bridge thread; the return skips the deep link
                        // path.
                        APP.postToMainHandler(new Runnable() {
                            @Override
                            public void run()
                            {
                                if (APP.getCurrActivity() != null) {
                                    APP.getCurrActivity().finish();
                                }
                            }
                        });
                        return;
                    case "closeapp":
                        APP.postToMainHandler(new Runnable() {
                            @Override
                            public void run()
                            {
                                APP.exitApp();
                            }
                        });
                        return;
                }
            }
            /*
             *   默认处理逻辑
             */
            DeepLinkHandler.openDeepLink(url, "web_js");
        } catch (Exception e) {
            // Any exception, from parsing or from the deep link, ends in this one toast and no
            // result for the page.
            APP.showToast("scheme is illegal ！！！");
        }
    }

    /**
     * js调用本地方法打开手机App
     * @param pkg  // 包名
     */
    @JavascriptInterface
    public boolean openApp(String pkg)
    {
        try {
            // Returns true unless launchApp throws; a missing app shows up only as false.
            AppVersionUtil.launchApp(APP.getAppContext(), pkg);
            return true;
        } catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * js判断手机App是否已安装
     * @param pkg  // 包名
     */
    @JavascriptInterface
    public boolean isAppInstalled(String pkg)
    {
        return AppVersionUtil.isInstalled(APP.getAppContext(), pkg);
    }

    @Deprecated
    @JavascriptInterface
    public void uploadMonitorLog(String log)
    {
    }

    /**
     * js调用本地方法跳转Google Play商店
     * @param appPgkName  // 包名，为空时使用本应用包名
     */
    @JavascriptInterface
    public boolean downAppFormGp(String appPgkName)
    {

        if (StringUtil.isBlank(appPgkName)) {
            appPgkName = APP.getPackageName();
        }
        try {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            it.setData(Uri.parse("market://details?id=" + appPgkName));
            it.setPackage("com.android.vending");
            APP.startActivity(it);

        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                it.setData(Uri.parse("market://details?id=" + appPgkName));
                APP.startActivity(it);
                return true;
            } catch (Exception ee) {
                ee.printStackTrace();
                return false;
            }
        }
        return true;
    }


    /**
     * js调用本地方法（js命令行调用本地方法提供）
     */
    @JavascriptInterface
    public void do_command(String jsonStr)
    {
        LOG.E("dalongTest", "---------------------------do_command--------------------------");
        // Commands that open screens need an Activity: the webView's own context is used when it
        // is one, otherwise the current activity.
        Activity activity = null;
        if (webView != null && webView.getContext() instanceof Activity) {
            activity = (Activity) webView.getContext();
        } else {
            activity = APP.getCurrActivity();
        }
        // When the activity is hosted inside another, the host activity is used instead.
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }

        try
        {
            // The text must parse to a JSON object with an "Action" string; a non-object value
            // fails the cast and a missing Action throws, and both end in the catch at the bottom.
            JSONObject json = (JSONObject) new JSONTokener(jsonStr).nextValue();
            String actionName = json.getString("Action");
            LOG.I("js", "actionName:" + actionName);
            // Every action up to vipPage receives the whole command object and returns at once;
            // those after it receive only its "Data" object.
            if (actionName.equalsIgnoreCase("downloadSource"))
            {
                do_downAndInstallApk(json);
                return;
            }
            // 备份数据
            if (actionName.equalsIgnoreCase("backup"))
            {
                do_backup(json);
                return;
            }
            // 恢复数据
            if (actionName.equalsIgnoreCase("restore"))
            {
                do_restore(json);
                return;
            }
            // 定位书籍
            if (actionName.equalsIgnoreCase("lbsShowBook"))
            {
                return;
            }
            // 设置Token
            if (actionName.equalsIgnoreCase("setToken"))
            {
                WebRouter.accountActions.setToken(json);
                return;
            }
            // 禁止三屏切换
            if (actionName.equalsIgnoreCase("setisEnableThreeScreen"))
            {
                // Both handlers read "isenable" from the root command; guestureLayoutScreen also
                // turns off left and right scrolling for the app whatever the flag says.
                threeScreen(json);
                guestureLayoutScreen(json);
                return;
            }
            // 响应屏幕手势
            if (actionName.equalsIgnoreCase("setEnableGesture"))
            {
                setEnableGesture(json);
                return;
            }
            
            // 打开游戏中心2
            if (actionName.equalsIgnoreCase("OpenGameCenter2Url"))
            {

                WebRouter.gameActions.openGameCenter2Url(APP.getCurrActivity(), json);
                return;
            }
            // 打开全屏网页
            if (actionName.equalsIgnoreCase("OpenFullScreenWeb"))
            {
                WebRouter.gameActions.openFullScreenWeb(APP.getCurrActivity(), json);
                return;
            }
            //购物车
            //增加购物车数量
            if (actionName.equalsIgnoreCase("addOnlineShopProductsCount"))
            {
                // The three cart actions read "Value" from the root command and update one shared
                // counter.
                addShopProductsCount(json);
                return;
            }
            //减少购物车数量
            if (actionName.equalsIgnoreCase("minusOnlineShopProductsCount"))
            {
                minusShopProductsCount(json);
                return;
            }
            //设置购物车数量
            if (actionName.equalsIgnoreCase("setOnlineShopProductsCount"))
            {
                setShopProductsCount(json);
                return;
            }
            
            //根据URL设置webview的一些属性
            if (actionName.equalsIgnoreCase("setOnlineUrlLoadType"))
            {
                setOnlineUrlConfig(json);
                return;
            }
            
            //设置TitlebarIcon是否显示
            if (actionName.equalsIgnoreCase("setOnlineTitlebarIconVisiable"))
            {
                setTitlebarIconVisible(json);
                return;
            }
            
            //为当前页面打Tag
            if (actionName.equalsIgnoreCase("addOnlineTagOnCurrentPage"))
            {
                addTagOnCurrentPage(json);
                return;
            }
            //根据Tag对当前页做相关动作
            if (actionName.equalsIgnoreCase("doOnlineCommandForTag"))
            {
                doOnlineCommand(json);
                return;
            }
            
            // Compared with equals, so unlike the other actions this name must match in exact
            // case.
            if (actionName.equals("doGoToBookShelf"))
            {
                LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcast(new Intent("com.torbedor.iReader.ui.go_to_bookshelf"));
                return;
            }
            
            if (actionName.equalsIgnoreCase("vipPage"))
            {
                openVipPage();
                return;
            }
            
            // The root object is kept for the actions that read it whole even after json is
            // replaced.
            JSONObject rootJson = json;
            // From here json is the "Data" object, except for ReOrder whose Data is read as a
            // string; a command such as {"Action":"download"} with no Data object throws here and
            // is only logged.
            json = actionName.equalsIgnoreCase("ReOrder") ? json : json.getJSONObject("Data");
            // 打开漫画阅读器
            if (actionName.equalsIgnoreCase("toCartoonChapter"))
            {
                WebRouter.bookActions.openCartoonChapter(json);
            }
            // 对漫画章节进行下载
            else if (actionName.equalsIgnoreCase("toCartoonChapterDownload"))
            {
                WebRouter.bookActions.downloadCartoonChapter(json);
            }
            // 发送某本书籍到客户端
            else if (actionName.equalsIgnoreCase("sendBook"))
            {
                WebRouter.bookActions.sendBook(json);
            }
            
            else if (actionName.equalsIgnoreCase("download"))
            {
                // For {"Action":"download","Data":{...}} the inner Data object is passed with both
                // flags false.
                WebRouter.bookActions.download(json, false, false);
            }
            // 批量下载
            else if (actionName.equalsIgnoreCase("batchDownload"))
            {
                WebRouter.bookActions.batchDownload(json);
            }
            // 在线阅读
            else if (actionName.equalsIgnoreCase("onlineReader"))
            {
                WebRouter.bookActions.onlineReader(json);
            }
            else if (actionName.equalsIgnoreCase("readNow"))
            {
                WebRouter.bookActions.readNow(json);
            }

            else if (actionName.equalsIgnoreCase("recharge"))
            {
                WebRouter.orderActions.recharge(json);
            }
            else if (actionName.equalsIgnoreCase("order"))
            {
                WebRouter.orderActions.order(json);
            }
            else if (actionName.equalsIgnoreCase("bindPhoneNum"))
            {
                WebRouter.accountActions.bindPhoneNum(json);
            }
            else if (actionName.equalsIgnoreCase("autoRegister"))
            {
                WebRouter.accountActions.autoRegister(json);
            }
            // 下载分包
            else if (actionName.equalsIgnoreCase("chapPackDownload"))
            {
                WebRouter.bookActions.chapPackDownload(json);
            }
            // 添加软件
            else if (actionName.equalsIgnoreCase("addSoft") || actionName.equalsIgnoreCase("UseApp"))
            {
                // Both action names share one handler, which is given the name so it can tell them
                // apart.
                WebRouter.gameActions.handleAppAction(APP.getCurrActivity(), webView, actionName, json);
            }
            // 打开客户端
            else if (actionName.equalsIgnoreCase("Client"))
            {
                // Unlike most branches this uses the activity resolved above, which may be the
                // hosting parent.
                WebRouter.routeClient(activity, webView, json);
            }
            // bdGeofence
            else if (actionName.equalsIgnoreCase("bdGeofence"))
            {
                return;
            }
            // 作者
            else if (actionName.equalsIgnoreCase("Author"))
            {
                WebRouter.accountActions.openAuthor(activity, json);
            }
            
            // 修改密码
            else if (actionName.equalsIgnoreCase("modifyPassword"))
            {
                WebRouter.accountActions.modifyPassword(activity, json);
            }

            // 绑定手机号
            else if (actionName.equalsIgnoreCase("bindPhone"))
            {
                WebRouter.accountActions.bindPhone(activity, json);
            }
            // 清除SDK登录信息
            else if (actionName.equalsIgnoreCase("ClearSdkOauth"))
            {
                WebRouter.accountActions.clearSdkOauth(json);

            }
            // 更改界面顺序
            else if (actionName.equalsIgnoreCase("ReOrder"))
            {
                // Data is read from the root as a string, and null when absent, then passed to
                // reorder.
                String url = rootJson.optString("Data", null);
                WindowManager.getInstance().reorder( url);
            }

            else if (actionName.equalsIgnoreCase("photo"))
            {
                WebRouter.accountActions.photo(activity, json);
            }
            else if (actionName.equalsIgnoreCase("share"))
            {
                // ShareStatusWeb wraps the webView so the share result can be reported back to the
                // page.
                Share.getInstance().shareWeb(activity, json, new ShareStatusWeb(webView));
            }
            else if (actionName.equalsIgnoreCase("weiboshare") || actionName.equalsIgnoreCase("weixinshare"))
            {
                // The old share format is parsed from the root command, not from Data.
                ShareUtil.parserOldShare(actionName, rootJson);
            }

            // 扫码授权登录
            else if (actionName.equalsIgnoreCase("QRAuthorize"))
            {
                qrAuthorize(json);
            }
            // 听书入口
            else if (actionName.equalsIgnoreCase("launchTing"))
            {
                AccountActions.launchTing(APP.getCurrActivity(), webView, json);
            }
            
            else if (actionName.equalsIgnoreCase("Pay"))
            {
                // A missing Url becomes "", which ActivityReFee still receives.
                String url = json.optString("Url", "");

                final Activity currentActivity = APP.getCurrActivity();
                final Intent it = new Intent(currentActivity, ActivityReFee.class);
                it.putExtra("url", url);
                // ActivityReFee opens for result with request code 4100 and slides in from the
                // bottom.
                currentActivity.startActivityForResult(it, 4100);
                Util.overridePendingTransition(currentActivity, R.anim.slide_in_bottom_500, 0);
            }
            //设置内容容器是否支持下拉刷新
            else if (actionName.equalsIgnoreCase("setPullToRefresh"))
            {
                setPullToRefreshIsEnable(json);
            }
            else if (actionName.equalsIgnoreCase("addBookShelf"))
            {
                // The Data object is turned back into JSON text because addBookShelf takes a
                // string.
                PluginInstaller2.addBookShelf(json.toString());
            }
            else if (actionName.equalsIgnoreCase("nativebookstore"))
            {
                handleNativeBookStore(json);
            }
            else if (actionName.equalsIgnoreCase("pushUpdate"))
            {
                handlePushUpdate(json);
            }
        }
        catch (Exception e)
        {
            // An action name that matches no branch is ignored with no log; any exception from
            // parsing or a handler is logged once with no detail and nothing is returned to the
            // page.
            LOG.E("js", "do_command error");
        }
    }

    /*
     * js调用本地方法（商店栏插件）
     */
    @JavascriptInterface
    public void openUpdateReminder(String apkUrl, int pluginVersionCode)
    {
        // Message 173 carries the APK URL in obj and the plugin version code in arg1 for the app's
        // message handler.
        Message message = new Message();
        message.what = 173;
        message.obj = apkUrl;
        message.arg1 = pluginVersionCode;

        APP.sendMessage(message);
    }

    @JavascriptInterface
    public void closeCurrActivity(String callBackMethod, String callBackExtra)
    {
        Activity currActivity = APP.getCurrActivity();
        if (currActivity != null)
        {
            Intent intent = new Intent();
            intent.putExtra("CallBackMethod", callBackMethod);
            intent.putExtra("CallBackExtra", callBackExtra);
            // Result code 4100 is the same number Pay uses as its request code; the page's
            // callback name and extra travel in the result intent.
            currActivity.setResult(4100, intent);
            currActivity.finish();
        }
    }

    @JavascriptInterface
    public void closeCurrOnlineActivity()
    {
        Activity currActivity = APP.getCurrActivity();
        // Only an ActivityOnline is finished; any other current activity stays open.
        if (currActivity instanceof ActivityOnline)
        {
            currActivity.finish();
        }
    }

    @JavascriptInterface
    public boolean closeFeePage()
    {
        try
        {
            // Returns true only when the current activity is an ActivityFee or ActivityReFee and
            // finish was called; exceptions print and give false.
            if (APP.getCurrActivity() instanceof ActivityFee || APP.getCurrActivity() instanceof ActivityReFee)
            {
                APP.getCurrActivity().finish();
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @JavascriptInterface
    public void closeOrder(String url, boolean flag)
    {
        // Acts only while an ActivityFee is current: message 603 is sent first, then a non-empty
        // url opens a new online page.
        if (APP.getCurrActivity() != null && APP.getCurrActivity() instanceof ActivityFee)
        {
            APP.sendEmptyMessage(603);
            if (!StringUtil.isEmpty(url))
            {
                Online.startOnlineURL(APP.getCurrActivity(), url, false);
            }
        }
    }

    private void setTitlebarIconVisible(JSONObject json)
    {
        try{
            if (webView ==null){
                return;
            }

            Context context = webView.getContext();

            if (context instanceof ActivityOnline){
                // -1 stands for a missing key, so both IconId and Visiable must be present and not
                // -1 before the icon is changed; an explicit -1 counts as missing.
                int saveIconId = json.optInt("IconId",-1);
                int saveIconVisiable = json.optInt("Visiable",-1);
                if (saveIconId == -1 || saveIconVisiable == -1){
                    return;
                }
                ((ActivityOnline) context).setTitlebarIcon(webView,saveIconId,saveIconVisiable);
            }
        }catch (Exception e){
        }
    }

    private void setOnlineUrlConfig(JSONObject json)
    {
        if (webView ==null){
            return;
        }

        Context context = webView.getContext();

        if (context instanceof ActivityOnline){
            // Type and BackButtonAction are applied independently, each only when present and only
            // if the host is an ActivityOnline and the view a CustomWebView.
            int loadType = json.optInt("Type",-1);
            int backButtonAction = json.optInt("BackButtonAction",-1);

            if (loadType != -1 && webView instanceof CustomWebView){
                ((CustomWebView)webView).setUrlLoadType(loadType);
            }

            if (backButtonAction != -1 && webView instanceof CustomWebView){
                ((CustomWebView)webView).setUrlBackButtonAction(backButtonAction);
            }
        }

    }

    private void addTagOnCurrentPage(JSONObject json)
    {
        if (webView ==null){
            return;
        }

        Context context = webView.getContext();

        if (context instanceof ActivityOnline){
            String tag = json.optString("Value");
            if (TextUtils.isEmpty(tag)){
                return;
            }
        }
    }

    /**
     *  向当前页按某个tag做某个操作
     *  Tag: Tag名
     *  Command: 动作
     * @param json
     */
    private void doOnlineCommand(JSONObject json)
    {
        if (webView ==null){
            return;
        }

        Context context = webView.getContext();

        if (context instanceof ActivityOnline){
            // A missing Command becomes -1 and a missing Tag becomes "", and both are handed to
            // doCommandForTag unchecked.
            int command = json.optInt("Command",-1);
            String tag = json.optString("Tag");
            ((ActivityOnline)context).doCommandForTag(command,tag);
        }
    }


    /**
     * 增加购物车产品数量
     * @param json
     */
    private void addShopProductsCount(JSONObject json)
    {
        // "Value" defaults to 1 and the stored count to 0; with 3 stored, {"Value":2} gives 5 and
        // {} gives 4.
        int addValue = json.optInt("Value",1);
        int current = SPHelperTemp.getInstance().getInt("online_shop_products_count",0);
        SPHelperTemp.getInstance().setInt("online_shop_products_count",current + addValue);
        refreshShopCount();
    }

    /**
     * 设置购物车产品数量
     * @param json
     */
    private void setShopProductsCount(JSONObject json)
    {
        // -1 marks a missing Value, so the count can be set to 0 or any other number except -1
        // this way.
        int value = json.optInt("Value",-1);
        if (value != -1){
            SPHelperTemp.getInstance().setInt("online_shop_products_count",value);
            refreshShopCount();
        }
    }

    /**
     * 减少购物车产品数量
     * @param json
     */
    private void minusShopProductsCount(JSONObject json)
    {
        // The result is not clamped: with 0 stored and no Value the count becomes -1.
        int minusValue = json.optInt("Value",1);
        int current = SPHelperTemp.getInstance().getInt("online_shop_products_count",0);
        SPHelperTemp.getInstance().setInt("online_shop_products_count",current - minusValue);
        refreshShopCount();
    }


    private void refreshShopCount()
    {
    }
    
    @JavascriptInterface
    public void setEnableGesture(JSONObject json)
    {
        // A missing "isenable" reads as false, so the call then disables gestures.
        boolean isEnable = json.optBoolean("isenable",false);
        
        // The two type checks are independent, so a context matching both gets its gesture flag
        // set and the cover container flag changed.
        if (webView.getContext() instanceof ActivityBase) {
            ActivityBase activity = (ActivityBase)(webView.getContext());
            activity.setGuestureEnable(isEnable);
        }
        if (webView.getContext() instanceof ActivityOnline) {
            
            OnlineCoverViewContainer.setIsEnable(isEnable);
        }
    }
    
    @JavascriptInterface
    public void guestureLayoutScreen(JSONObject json)
    {
        boolean isEnable = json.optBoolean("isenable",false);
        
        // Left and right scrolling are both switched off on every call, even when isenable is
        // true.
        APP.setEnableScrollToRight(false);
        APP.setEnableScrollToLeft(false);
        
        if ( webView.getContext() instanceof ActivityOnline) {
            
            OnlineCoverViewContainer.setIsEnable(isEnable);
        }
    }
    
    public void threeScreen(JSONObject json)
    {
        boolean isEnable = json.optBoolean("isenable",false);
        // Besides the cover container flag, paging of the activity's view pager follows the flag,
        // but only when both the pager container and its view pager exist.
        if (webView.getContext() instanceof ActivityOnline) {
            OnlineCoverViewContainer.setIsEnable(isEnable);
            ActivityOnline online = (ActivityOnline) webView.getContext();
            if (online.getPagerContainer() != null && online.getPagerContainer().getViewPager() != null) {
                online.getPagerContainer().getViewPager().setPagerIsEnable(isEnable);
            }
        }
    }
    
    public void setPullToRefreshIsEnable(JSONObject json)
    {
        if (webView == null)
        {
            return;
        }
        
        if(json == null) 
        {
            return;
        }
        
        // Reads "isEnable" with a capital E, unlike the "isenable" key of the gesture handlers; a
        // missing key means false.
        boolean isEnable = json.optBoolean("isEnable");
        
        // 向上查找下拉刷新容器
        SwipeRefreshLayout view = null;

        // Walks up the view tree to the nearest SwipeRefreshLayout ancestor; the loop stops at the
        // first parent that is not a View, such as the window root, leaving view null.
        View parent = webView;
        while ( true) {
            ViewParent viewParent = parent.getParent();
            if (viewParent instanceof View) {
                if (viewParent instanceof SwipeRefreshLayout) {
                    view = (SwipeRefreshLayout)viewParent;
                    break;
                } else {
                    parent = (View)viewParent;
                }
            } else {
                break;
            }
        }
        
        if (view == null)
        {
            return;
        }
        
        // Any running refresh animation is stopped before pull-to-refresh is turned on or off.
        view.setRefreshing(false);
        view.setEnabled(isEnable);
        
    }
    
    @JavascriptInterface
    public void goNativeChargeList()
    {
        if (APP.getCurrActivity() != null)
        {
            // Without an available purchase service only a toast is shown; with no current
            // activity nothing happens at all.
            boolean isValid = PurchaseManager.getInstance().isServiceAvailable();
            if(isValid)
            {
                String eventSource = "web";
                // After setEventSource('{"source":"banner"}') the store link is launched with
                // "banner"; otherwise with "web".
                if( !TextUtils.isEmpty(JavascriptAction.this.eventSource) ){
                    eventSource = JavascriptAction.this.eventSource;
                }
                StoreLinkLauncher.launchLink(webView.getContext(), eventSource);
            }
            else
            {
                APP.showToast(R.string.recharge_no_gp_service_tip);
            }
        }
    }

    /**
     * js调起原生的google充值
     * @deprecated 请使用 goNativeChargeList
     */
    @Deprecated
    @JavascriptInterface
    public void natvieGoogleCharge()
    {
        goNativeChargeList();
    }
    
    @JavascriptInterface
    public void goOnline(String szJson)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(szJson);
            // WindowType defaults to 0, which does nothing; ActionURL comes from the "Data" object
            // and is "" when Data or the key is absent.
            int type = jsonObject.optInt("WindowType", 0);
            boolean isNeedFinish = jsonObject.optBoolean("GoBack", true);
            JSONObject json = jsonObject.optJSONObject("Data");
            String actionUrl = json == null ? "" : json.optString("ActionURL", "");

            switch (type)
            {
                case 0:

                    return;
                // Type 1 loads the URL in this same webView, posted to the application handler.
                case 1:
                    if (TextUtils.isEmpty(actionUrl))
                    {
                        return;
                    }

                    final String url = actionUrl;
                    IreaderApplication.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run()
                        {
                            webView.loadUrl(url);
                        }
                    });
                    return;
                // Type 2 opens the URL in a new online page and keeps the current one.
                case 2:
                    if (TextUtils.isEmpty(actionUrl))
                    {
                        return;
                    }
                    actionUrl = json.optString("ActionURL", "");
                    Online.startOnlineURL(APP.getCurrActivity(), actionUrl, false);
                    return;
                // Type 3 finishes the current activity, then opens the URL in a new online page.
                case 3:
                    if (TextUtils.isEmpty(actionUrl))
                    {
                        return;
                    }
                    APP.getCurrActivity().finish();
                    Online.startOnlineURL(APP.getCurrActivity(), actionUrl, false);
                    return;

                // Type 4 only finishes the current activity and needs no URL.
                case 4:
                    APP.getCurrActivity().finish();

                    return;
                // Type 5 also finishes and reopens, passing "ActionIndex" (default 0) to
                // startOnlineURL.
                case 5:
                    if (TextUtils.isEmpty(actionUrl))
                    {
                        return;
                    }
                    int index = json.optInt("ActionIndex", 0);
                    APP.getCurrActivity().finish();
                    Online.startOnlineURL(APP.getCurrActivity(), actionUrl, index, "");

                    // Unknown window types fall through with no action, and any exception is
                    // swallowed.
                    break;
            }
        }
        catch (Exception e)
        {
        }
    }
    
    @JavascriptInterface
    public void notifyDownloadBookStatus()
    {
        LOG.I("LOG", "------------notifyDownloadBookStatus------------");
        webView.notifyDownloadStatus(true);
    }

    /**
     * js获取书籍下载状态
     */
    @JavascriptInterface
    public int getDownloadBookStatus(String bookname)
    {
        LOG.E("LOG", "GetDownloadBookStatus:" + bookname);
        int status = -1;
        // The task key is the books directory path with the name appended, e.g. "abc.epub" becomes
        // PATH.getBooksDir() + "abc.epub"; -1 means no download task under that path.
        String path = PATH.getBooksDir() + bookname;
        DownloadInfo downloadinfo = BookDownloadTask.getInstance().getTask(path);
        if (downloadinfo != null)
        {
            status = downloadinfo.status;
        }
        return status;
    }
    
    @JavascriptInterface
    public String getInmobiId()
    {
        // Returns JSON text with gpid, o1 and language; if a put fails the keys added so far are
        // still returned.
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("gpid",DeviceInfor.getGpid());
            jsonObject.put("o1",DeviceInfor.getO1());
            jsonObject.put("language", LocaleUtil.getLanguage());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * js 上传TaskList
     */
    @JavascriptInterface
    public void uploadTaskList(String taskName)
    {
        // taskName is ignored; the whole task list is uploaded.
        TaskMgr.getInstance().upload();
    }
    /**
     * 切换当前APP账户
     * @param str  账户信息json
     */
    @JavascriptInterface
    public void switchUser(String str)
    {
        try
        {
            JSONObject json = (JSONObject) new JSONTokener(str).nextValue();
            // Acts only when "result" equals "changeUser", case ignored; UserName, Password and
            // Rgt must all be present in Data, because getString throws on a missing key and the
            // catch only logs.
            if (json.getString("result").equalsIgnoreCase("changeUser"))
            {
                JSONObject jsonShell = json.getJSONObject("Data");
                String name = jsonShell.getString("UserName");
                String password = jsonShell.getString("Password");
                String rgt = jsonShell.getString("Rgt");
                
                String nickName = jsonShell.optString("NickName", null);
                // An empty or absent NickName switches by name and Rgt alone; otherwise the
                // nickname is passed too.
                if (TextUtils.isEmpty(nickName))
                {
                    Account.getInstance().changeUser(name, rgt);
                }
                else
                {
                    Account.getInstance().changeUserWithNick(name, rgt, nickName, null);
                }
            }
        }
        catch (Exception e)
        {
            LOG.E("json", "switchUser error");
        }
    }
    
    @JavascriptInterface
    public void autoShowStar()
    {
        // The flag defaults to true, so the rating request runs until the setting is stored as
        // false.
        if(SPHelper.getInstance().getBoolean("RatinggGetTicket", true)) {
            ReaderReturnState.request(ReaderReturnState.ReturnType.GET_TICKET);
        }
    }
    
    @JavascriptInterface
    public void checkInShowStar()
    {
        // Same pattern as autoShowStar, with its own setting and return type.
        if(SPHelper.getInstance().getBoolean("RatingCheckIn", true)) {
            ReaderReturnState.request(ReaderReturnState.ReturnType.CHECK_IN);
        }
    }

    @JavascriptInterface
    public void switchAppDownload(String param1, String param2)
    {
        WebRouter.gameActions.switchAppDownload(APP.getCurrActivity(), param1, param2);
    }

    @JavascriptInterface
    public String getAutoOrderBooksList(int start, int maxCount)
    {
        // Returns the page of auto-order books from BookSettings unchanged, with start and
        // maxCount passed through.
        String autoOrderBooks = BookSettings.getAutoOrderBooks(start, maxCount);
        
        return autoOrderBooks;
    }

    @JavascriptInterface
    public void cancelAutoOrder(int bid)
    {
        BookSettings.setAutoOrder(bid, false);
    }

    @JavascriptInterface
    public void cancelAllAutoOrder()
    {
        BookSettings.cancelAll();
    }

    @JavascriptInterface
    public void setEventSource(String json){
        try {
            // optString gives "" when "source" is missing, so the field becomes "" and
            // goNativeChargeList falls back to "web"; malformed JSON throws before the assignment
            // and leaves the old value.
            eventSource = new JSONObject(json).optString("source");
            if(!TextUtils.isEmpty(eventSource)) {
                // The trackers are updated only for a non-empty source.
                SensorsTracker.setSourceToRecharge(eventSource);
                SensorsTracker.setSourceToDetailOrReader(eventSource);
            }
        } catch (Exception x){}
    }
    @JavascriptInterface
    public void setMMAppKey(String key) {

    }

    @JavascriptInterface
    public void clearMsg(String msg) {

    }
    
    @JavascriptInterface
    public void clearMMAppKey() {

    }

    @JavascriptInterface
    public void onRechargeSuccess()
    {
        EventBus.postRechargeSuccess();
    }

    private void handleNativeBookStore(JSONObject json)
    {
        // Reached from do_command's "nativebookstore" action with its Data object; type defaults
        // to 0 and url to "" when "exp" is absent, and unknown types do nothing.
        int type = json.optInt("type");
        JSONObject jsBody = json.optJSONObject("exp");
        String url = jsBody == null ? "" : jsBody.optString("url");
        switch (type) {
            // 10001 and 10004 need a non-empty url; 10002 passes the url to DeepLinkHandler even
            // when empty, tagged "webJs"; 10003 ignores it and opens HomeActivity with openShelf
            // set.
            case 10001:
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                APP.openPage(url);
                break;
            case 10002:
                DeepLinkHandler.openDeepLink(url, "webJs");
                break;
            case 10003:
                Activity currActivity = APP.getCurrActivity();
                if (currActivity != null) {
                    final Intent i = new Intent(currActivity, HomeActivity.class);
                    i.putExtra("openShelf", true);
                    currActivity.startActivity(i);
                }
                break;
            case 10004:
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                if (APP.getCurrActivity() == null) {
                    return;
                }

                // 10004 opens the url in a new online page without finishing the current one.
                Online.startOnlineURL(APP.getCurrActivity(), url, false);

                break;
        }
    }

    /*
     * 记录更新后跳转信息，然后跳转Google Play更新
     */
    private void handlePushUpdate(JSONObject json)
    {
        if (json != null) {
            String url = json.optString("url");
            // Stores "version,url" under JUMP_INFO_AFTER_UPDATE, e.g. version name 1.2.0 and url
            // "x" give "1.2.0,x"; a missing url gives "1.2.0,".
            AppConfig.INSTANCE.putString("JUMP_INFO_AFTER_UPDATE",
                    AppVersionUtil.getVersionName(APP.getAppContext())
                            + "," + url);
            BEvent.iEventClick("push_landingpage","", "", url);
        }

        // The store page for this app opens on every call, even when json is null and nothing was
        // stored.
        downAppFormGp(APP.getPackageName());
    }
    
    /**
     * js获取当前剪切板内容
     */
    @JavascriptInterface
    public String getClipboardText()
    {
        String gotText = "";
        try
        { 
            // Versions above 11 use the content ClipboardManager, older ones the text
            // ClipboardManager; both expose getText and setText.
            if(Build.VERSION.SDK_INT>11){
                ClipboardManager clipboard = (ClipboardManager) APP.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // getText returns null when the clipboard has no text, so toString throws; the
                // catch turns that and any other failure into "".
                gotText = clipboard.getText().toString();
            }else{
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) APP.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                gotText = clipboard.getText().toString();
            }
        }
        catch (Exception e)
        {
        }
        return gotText;
    }
    
    /**
     * js设置到剪切板内容
     */
    @JavascriptInterface
    public void setClipboardText(String pasttxt)
    {
        try
        {
            // Uses the same version split as getClipboardText; failures are swallowed and the page
            // gets no sign of them.
            if(Build.VERSION.SDK_INT>11){
                ClipboardManager clipboard = (ClipboardManager) APP.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(pasttxt);
            }else{
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) APP.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(pasttxt);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * 获取第三方平台AppId
     */
    @JavascriptInterface
    public String platform()
    {
        // Returns JSON text with WxAppId and SinaAppId from LoginHelper; if a lookup throws, the
        // keys already added are still returned.
        JSONObject obj = new JSONObject();
        try
        {
            obj.put("WxAppId", LoginHelper.getAppId(APP.getAppContext(), "weixin"));
            obj.put("SinaAppId", LoginHelper.getAppId(APP.getAppContext(), "weibo"));
        }
        catch (Exception e)
        {

        }

        return obj.toString();


    }
    
    @JavascriptInterface
    public void loadFbAdByIdKey(String adId, boolean add_url_tk)
    {

    }

    /*
     * 用于js请求本地加载全屏广告
     */
    @JavascriptInterface
    public void loadFbFullAd()
    {
        // Logs the request as an event before asking AdHelper to load the full-screen ad on the
        // current handler.
        BEvent.gaEvent("ad_gp", "task", null, null);
        AdHelper.loadAd(APP.getCurrHandler(), AdHelper.fullAdKey);
    }

    public static void openVipPage()
    {

    }
    
    @JavascriptInterface
    public void msgCenterOpened()
    {
        // Tells MessageCenter the message center was opened, passing 0.
        MessageCenter.getInstance().setOpened(0);
    }

}
