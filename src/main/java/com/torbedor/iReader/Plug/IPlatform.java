/*
 * Declares the calls a host exposes to plugin code: analytics tracking and page timing, package
 * checks, HTTP get and post with IHttpEvent callbacks, and local book search, opening and covers.
 * It also covers web view and native page navigation, login, plugin messages, scanner launch,
 * plugin directory lookup and a download status listener. It carries no state or logic, so every
 * behavior comes from the class that implements it. Plugin screens built on
 * BasePluginFragmentActivity reach it through getPlatform, which returns the plugin package's
 * platform field.
 */
package com.torbedor.iReader.Plug;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.torbedor.iReader.Plug.Search.ClearInvalidBookListener;
import com.torbedor.iReader.Plug.Search.LocalSearchBookInfo;
import com.torbedor.iReader.fileDownload.IBookDownloadStatusCallback;

import java.util.HashMap;

import org.json.JSONObject;

public interface IPlatform {

    /**
     * This is a compile-time constant, so code compiled against this interface carries the value
     * inlined instead of reading it at run time.
     */
    public static final int PLATFORM_VERSION = 202;

    /**
     * The two track overloads differ only in argument shape: a JSON object, or a varargs list of
     * strings that may be empty.
     */
    void        track(String eventId, JSONObject items);

    void        track(String eventId, String... account);

    void        trackV2(String eventId, JSONObject args);

    /**
     * event is overloaded four ways and resolved at compile time by argument types, so a call with
     * two strings always reaches the (id, userID) form and a string with an int reaches the
     * (level, stage) form.
     */
    void        event(String userID);

    void        event(String level, int stage);

    void        event(String id, String userID);

    void        event(String eventId, HashMap<String, String> account);
    
    void        gaSendScreen(String screenName);
    
    void        gaEvent(String category, String action, String label, Long value); 
    
    void        onActivityPageStart(Activity activity, String pageName);
    
    void        onActivityPageEnd(Activity activity, String pageName);
    
    void        onFragmentPageStart(String viewID);
    
    void        onFragmentPageEnd(String viewID);

    public boolean installPackage(String packageName);

    /**
     * 
     * check package installed method
     * 
     * @param packageName
     * @return true installed
     * @return false not installed
     */
    public boolean isPackageInstalled(String packageName);
    
    /**
     * isDebug 获取当前的debug标识的状态值。
     */
    boolean isDebug();

    /**
     * The interface fixes no rules for the map's keys or values; the implementing host decides how
     * they are read.
     */
    void downloadEbk3(int id, String bookName, int limits, String PatcpcingURL, boolean isBuy, HashMap<String, Object> umapData);

    /**
     * http请求返回到客户端
     * 
     * @param url       : 请求url
     * @param needCache : 是否需要读取缓存文件
     * @param iHttpCallback : 当前页面的回调
     */
    void startHttpGet(String url, boolean needCache, IHttpEvent iHttpCallback);

    /**
     * post方法请求
     */
    void startHttpPost(String url, IHttpEvent iHttpCallback);

    /**
     * 打开本地书
     */
    void openLocalBook(LocalSearchBookInfo bookInfo, ClearInvalidBookListener invalidBookListener);
    /**
     * 搜索本地书
     * 
     * @param keyword 搜索关键字
     */
    LocalSearchBookInfo[] searchLocalBook(String keyword);
    
    void invokeJavascriptActionDoCommend(String action);

    /**
     * 
     * @param title     Toast提示文字
     */
    void showToast(String title);

    /**
     * Overload without a placeholder drawable or target view; the longer form below adds both.
     */
    Drawable getCoverDrawable(Context context, int width, String imgPath, String type, String bookName);

    /**
     * 
     * @param imgPath   本地文件小图路径
     * @param type      本地文件类型
     */
    Drawable getCoverDrawable(Context context, int width, String imgPath, String type, String bookName, Drawable drawable,
            final View v);
    
    /**
     * 
     * @param bookDbInfo 本地文件信息
     */
    Drawable getLocalBookCover(LocalSearchBookInfo bookDbInfo);
    
    /**
     * It has the same parameters as openWebView2UrlInNewWeb; which screen the page opens in is
     * left to the implementation.
     */
    void openWebView2Url(String url, int type, String title);

    /**
     * 打开sever下发webview下一个Activity
     */
    void openWebView2UrlInNewWeb(String url, int type, String title);
    
    /**
     * 解析本地URL协议
     */
    void parseNativeUrl(String url, String checkUrl, boolean isSuperUrl, boolean isNewWindow);

    /**
     * 宿主 发起地址请求带上控制量返回url
     */
    String appendURLParam(String url);

    /**
     * 获取当前安装宿主版本号
     */
    int getAppVersion();

    /**
     * Returns a String, while getAppVersion above returns an int.
     */
    String getHostVersion();

    /**
     * 获取当前宿主Context
     */
    Context getAPPContext();

    /**
     * 获取当前宿主屏幕高宽
     */
    int getDisplayWidth();
    int getDisplayHeight();
    
    /**
     * 直接根据参数跳转阅读类型的原生页面
     */
    void gotoBookDetail(String bookId, String title, String aesCode, String url);
    /**
     * Same as the four-argument form plus a version string.
     */
    void gotoBookDetail(String bookId, String title, String aesCode, String url, String version);
    void gotoRank(String rankId);
    void gotoCategory(String categoryId);
    void gotoChannel(String channelId);

    /**
     * 检测登录状态及登录接口
     */
    boolean isLoginSuccess();
    void login(Fragment fragment, int requestCode);

    /**
     * 插件如有自己的消息-回调，消息值定义向外开放
     */
    void sendMessage(int type, String message);

    /**
     * 打开插件扫一扫
     */
    void startCaptureActivity(Activity activity);
    /**
     * Fragment overload of the Activity form above.
     */
    void startCaptureActivity(Fragment fragment);

    /**
     * 获取所有插件目录
     */
    String getPlugDir();
    /**
     * 根据插件名称获取插件目录
     */
    String getPlugDir(String plugName);
    /**
     * 根据插件名称获取插件库文件目录
     */
    String getPlugLibsDir(String plugName);

    /**
     * 设置，更新当前下载进度等，通知外部状态改变。
     *
     * @param callback
     */
    void setBookDownloadStatusChangedListener(IBookDownloadStatusCallback callback);

}
