/*
 * Routes deep links to app screens and reports them to analytics. handleDeepLink posts a task that
 * checks the shared handled flag under a lock and then calls openDeepLink, which delegates to
 * routeDeepLink. routeDeepLink URL-decodes links whose source starts with deep_link_ and opens
 * http and https links as web pages. For native links it maps the host to an internal code that
 * picks the activity, fragment, plugin or dialog to open. Trial-read links go to openBookDetail,
 * which opens a named book at once or first fetches signed book details, parses them with
 * parseBookDetail and reports failures through trackOpenResult.
 */
package app.backup;

import account.ExpSyncCallback;
import account.PhoneBindDialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import util.StringUtil;

import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.JNI.runtime.Security;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.account.ui.ActivityAccountDetail;
import com.torbedor.iReader.active.welfare.ActivityMissionDetail;
import com.torbedor.iReader.active.welfare.ActivityUserWelfare;
import com.torbedor.iReader.active.welfare.fragment.PreSaleBookDetailFragment;
import com.torbedor.iReader.active.welfare.fragment.WelfareGiftFragment;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.feedback.ActivityFeedBack;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.activity.ActivityChargeRecoder;
import com.torbedor.iReader.nativeBookStore.activity.ActivityCoupon;
import com.torbedor.iReader.nativeBookStore.activity.ActivitySign;
import com.torbedor.iReader.nativeBookStore.fragment.BookDetailFragment;
import com.torbedor.iReader.nativeBookStore.fragment.MoreListFragment;
import com.torbedor.iReader.nativeBookStore.model.BookDetailBean;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.download.BookDownloader;
import app.download.FragmentNavigator;
import app.login.NumericCode;
import app.dialog.ChatLinkHelper;
import app.dialog.StoreLinkLauncher;
import app.bookshelf.adapter.ReaderReturnState;
import net.jalvovia.AppHttpClient;

import auth.LoginHelper;

import analytics.SensorsTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 深度链接工具类
 */
public class DeepLinkHandler {
    /**
     * Assigns the shared flag and returns the new value; the phone-bind dialog callbacks in
     * routeDeepLink set it on finish and clear it on result.
     */
    public static boolean setBindingInProgress(boolean val) {
        return isBinding = val;
    }

    /**
     * True from the bind dialog's onFinish until onBindResult; while true, a bindphone link
     * returns true without opening a second dialog.
     */
    public static boolean isBinding = false;
    /**
     * Only URIs with this scheme are routed to in-app screens; http and https go to a web page and
     * every other scheme is refused.
     */
    public static final String SCHEME_NATIVE = "native";
    /**
     * The TYPE_ constants serve both as hosts of native URIs and as the keys that getTypeName
     * turns into readable labels.
     */
    public static final String TYPE_TRIAL_READ = "trialread";
    public static final String TYPE_BOOK_DETAIL = "bookdetail";
    public static final String TYPE_BOOK_STORE = "bookstore";

    /**
     * Values of the type query parameter for the comment host; 0 opens a plugin, 1 to 3 open the
     * post fragment with different channel extras.
     */
    public static final String COMMENT_TYPE_0 = "0";
    public static final String COMMENT_TYPE_1 = "1";
    public static final String COMMENT_TYPE_2 = "2";
    public static final String COMMENT_TYPE_3 = "3";

    /**
     * Within this class, MODE_THREE doubles as the routing code for the bookstore host.
     */
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;

    /**
     * After the user enters, the deep link jumps once
     */
    public static final AtomicBoolean handled = new AtomicBoolean(false);

    /**
     * 组装深度链接信息
     */
    public static void buildDeepLinkInfo(String zyUrl, String zyDpType, String zyDpInfo) {

        JSONObject deepLinkBundle = new JSONObject();
        try {
            deepLinkBundle.put("zyUrl", zyUrl);
            deepLinkBundle.put("zyDpType", zyDpType);
            // The info key is added only when the value is non-empty, so handleDeepLinkUrl's empty
            // argument leaves it out.
            if (StringUtil.isNotEmpty(zyDpInfo)) {
                deepLinkBundle.put("zyDpInfo", zyDpInfo);
            }
        } catch (JSONException e) {
            // put can throw only for invalid keys or values; the error is printed and the call
            // returns normally.
            e.printStackTrace();
        }
    }

    /**
     * 执行deeplink跳转
     */
    public static void handleDeepLink(final String zyDpType, final String zyUrl, final String zyDpInfo) {
        // Check if already handled or empty
        if (handled.get() || !StringUtil.isNotEmpty(zyUrl)) {
            // Returns before posting anything once a link has been handled or when the URL is null
            // or empty.
            return;
        }

        // The work runs later as a posted task, so handled is checked again inside; another call
        // may have set it in between.
        APP.postTask(new Runnable() {
            @Override
            public void run() {
                // Unlocked fast path; the locked recheck below is what keeps two tasks from
                // routing together.
                if (handled.get()) {
                    return;
                }

                // Thread-safe check-and-set
                synchronized (handled) {
                    // Two queued tasks can both pass the unlocked check, so the flag is read again
                    // while holding the lock; the second task then sees the first one's result.
                    if (handled.get()) {
                        return;
                    }

                    SensorsTracker.log("deeplink跳转");
                    buildDeepLinkInfo(zyUrl, zyDpType, zyDpInfo);

                    // Only mark as handled if user is logged in, otherwise allow retry after login
                    if (StringUtil.isNotEmpty(Account.getInstance().getUserId())) {
                        // Runs only with a non-empty user id, and handled becomes true only when
                        // routing reports success; a logged-out user or an unhandled link leaves
                        // it false so a later call can retry. The deep_link_ prefix makes
                        // routeDeepLink decode and track the link, e.g. type fb_dp gives source
                        // deep_link_fb_dp.
                        handled.set(openDeepLink(zyUrl, "deep_link_" + zyDpType));
                    }
                }
            }
        });
    }

    public static void handleDeepLinkUrl(final String zyDpType, final String zyurl) {
        // Passes an empty info string, which buildDeepLinkInfo then leaves out.
        handleDeepLink(zyDpType, zyurl,"");
    }

    /**
     * Turns a short attribution code into the label sent as the analytics source, e.g. af_rdp
     * becomes onelink; unknown codes come back unchanged. A null code throws, but routeDeepLink
     * only passes a substring, which is never null.
     */
    public static String getSourceName(String dpType) {
        String source = dpType;
        switch (dpType) {
            case "af_dp":
                source = "onelink_dp";
                break;

            case "af_rdp":
                source = "onelink";
                break;

            case "fb_dp":
                source = "FB深度链接";
                break;

            case "fb_rdp":
                source = "FB延迟深度链接";
                break;

            case "google_ddl":
                source = "谷歌延迟深度链接";
                break;

            case "af_fb_rdp":
                source = "appsflyer3A广告";
                break;

            case "af_fb_dp":
                source = "appsflyer3A广告_dp";
                break;

            case "google_feeds":
                source = "谷歌Feeds";
                break;

            case "firebase_dynamic":
                source = "Dynamiclink";
                break;

                default:
                    break;
        }
        return source;
    }

    public static boolean openDeepLink(String zyurl, String zyDpType) {
        // Deep-link routing always passes needBackAction as true to the bookstore fragment
        // manager.
        return DeepLinkHandler.routeDeepLink(zyurl, zyDpType, true);
    }

    public static void trackDeepLinkGot(String bookId, String bookName, String type, String source) {
        // Sends a deeplink_got event; type is the URI host run through getTypeName, book id and
        // name come from the id and name query values, and source is the getSourceName label.
        SensorsTracker.instance.trackEvent("deeplink_got", new Object[]{
                "type", getTypeName(type),
                "book_name", bookName,
                "book_id", bookId,
                "source", source
        });
    }

    public static String getTypeName(String type) {
        // Only the three TYPE_ hosts get readable labels; any other host is returned as given.
        // routeDeepLink replaces a null host with default, so this switch never sees null from
        // there.
        switch (type) {
            case TYPE_TRIAL_READ:
                type = "阅读器";
                break;
            case TYPE_BOOK_DETAIL:
                type = "书籍详情";
                break;
            case TYPE_BOOK_STORE:
                type = "书城";
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * 路由跳转
     * 
     * @param url url
     * @param fromSource 来源，以"deep_link_"开头时按深度链接处理
     * @param needBackAction 打开书城页面时传给页面管理器的标记
     * @return 是否已处理
     */
    public static boolean routeDeepLink(String url, String fromSource, boolean needBackAction) {
        Throwable th;
        // A null or empty URL is reported as not handled, so handleDeepLink leaves handled false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String dpType = "";
        String commentId = "";
        String name = "";
        String type = "";
        String label = "";
        String scheme = "";
        String host = "";
        boolean hasPrefix;
        try {
            // A null source is treated as empty, so the URL is neither decoded nor tracked.
            if (fromSource != null) {
                dpType = fromSource;
            }
            String zyurl;

            if (dpType.startsWith("deep_link_")) {
                zyurl = URLDecoder.decode(url, "utf-8");
                hasPrefix = true;
            } else {
                zyurl = url;
                hasPrefix = false;
            }

            // getQueryParameter returns null for an absent key, so commentId, name, type and label
            // may be null; the id value serves as book, section, topic or gift id depending on the
            // host.
            Uri uri = Uri.parse(zyurl);
            commentId = uri.getQueryParameter("id");
            String postId = uri.getQueryParameter("postid");
            name = uri.getQueryParameter("name");
            type = uri.getQueryParameter("type");
            label = uri.getQueryParameter("label");
            scheme = uri.getScheme();
            host = uri.getAuthority();
            // A missing authority becomes default so the string switch below cannot throw and ends
            // in the unknown-link branch.
            host = host == null ? "default" : host;

            String zyDpType = "";
            if (hasPrefix) {
                // substring(10) strips the ten-character deep_link_ prefix, e.g. deep_link_af_dp
                // gives af_dp and the label onelink_dp. Tracking happens before the scheme check,
                // so a prefixed link is reported even if it is refused below.
                zyDpType = getSourceName(dpType.substring(10));
                trackDeepLinkGot(commentId, name, host, zyDpType);
            }

            if (!SCHEME_NATIVE.equals(scheme)) {
                // A null scheme fails every equals test here and returns false.
                if (!"http".equals(scheme) && !"https".equals(scheme)) {
                    return false;
                }
                Online.startOnlineURL(APP.getCurrActivity(), zyurl, false);
                return true;
            } else {
                // Hosts not listed below keep -1 and reach the default branch.
                int iType = -1;

                // Maps each host to an internal code used only by the next switch; e.g. comment
                // gives 10 and bookstore reuses MODE_THREE, which is 3.
                switch (host) {
                    case TYPE_TRIAL_READ:
                        iType = 5;
                        break;
                    case TYPE_BOOK_STORE:
                        iType = MODE_THREE;
                        break;
                    case "sign":
                        iType = 6;
                        break;
                    case "list":
                        iType = 7;
                        break;
                    case "channel":
                        iType = 8;
                        break;
                    case "category":
                        iType = 9;
                        break;
                    case "comment":
                        iType = 10;
                        break;
                    case "subjectdetail":
                        iType = 11;
                        break;
                    case "subject":
                        iType = 12;
                        break;
                    case "activitylist":
                        iType = 13;
                        break;
                    case "vip":
                        iType = 14;
                        break;
                    case "commentdetail":
                        iType = 15;
                        break;
                    case "feedbackproblem":
                        iType = 16;
                        break;
                    case "recharge":
                        iType = 17;
                        break;
                    case "feedback":
                        iType = 18;
                        break;
                    case "feedbackproblemdetail":
                        iType = 19;
                        break;
                    case TYPE_BOOK_DETAIL:
                        iType = 20;
                        break;
                    case "account":
                        iType = 21;
                        break;
                    case "mycoupon":
                        iType = 22;
                        break;
                    case "bindphone":
                        iType = 23;
                        break;
                    case "sharefacebook":
                        iType = 24;
                        break;
                    case "welfaretaskdetail":
                        iType = 25;
                        break;
                    case "newbook":
                        iType = 26;
                        break;
                    case "welfaretask":
                        iType = 27;
                        break;
                    case "welfarenewuser":
                        iType = 28;
                        break;
                    case "welfaredaily":
                        iType = 29;
                        break;
                    case "newbookdetail":
                        iType = 30;
                        break;
                    case "welfareoncedraw":
                        iType = 31;
                        break;
                    case "welfaresuccessiondraw":
                        iType = 32;
                        break;

                    // These four hosts take the codes 0, 1, 2 and 4 below the main range.
                    case "bindthird":
                        iType = 0;
                        break;
                    case "fivestar":
                        iType = 2;
                        break;
                    case "rechargerecord":
                        iType = 4;
                        break;
                    case "chatstoryread":
                        iType = 1;
                        break;
                    default:
                        break;
                }
                // Every case returns, so only 31 and 32 share code. True means the link was taken,
                // even when a case opens nothing because its query values are missing or unknown.
                switch (iType) { // 路由跳转
                    case 0: // 绑定第三方账号
                        LoginActivity.launchFromAnywhere();
                        return true;
                    case 1: // chatstory阅读
                        LOG.debug("chatstoryread");
                        // Passes the id and name query values to ChatLinkHelper.openZaldaVan.
                        ChatLinkHelper.openZaldaVan(commentId, name);
                        return true;
                    case 6: // 签到
                        ActivitySign.launch((Context) APP.getCurrActivity());
                        return true;
                    case 2: // 五星
                        boolean z;
                        // Only upload=1 enables uploading; any other value, or a missing one,
                        // disables it.
                        if ("1".equals(uri.getQueryParameter("upload")))
                            z = true;
                        else
                            z = false;
                        ReaderReturnState.setUploadEnabled(z);
                        return true;
                    case MODE_THREE: // 书城
                        // The openStore extra is what makes HomeActivity show the store.
                        Intent intent = new Intent(APP.getAppContext(), HomeActivity.class);
                        intent.putExtra("openStore", true);
                        // With a foreground activity, the store is started from it and that
                        // activity is finished unless it already is HomeActivity, so the store
                        // replaces the current screen instead of stacking on it. Without one, the
                        // app context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                        if (APP.getCurrActivity() != null) {
                            APP.getCurrActivity().startActivity(intent);
                            if (!(APP.getCurrActivity() instanceof HomeActivity)) {
                                APP.getCurrActivity().finish();
                                Util.overridePendingTransitionFinish(APP.getCurrActivity());
                            }
                        } else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            APP.getAppContext().startActivity(intent);
                        }
                        return true;
                    case 4: // 充值记录
                        // Opens the recharge record screen with the same slide-in animation used
                        // by the other pushed activities.
                        ActivityChargeRecoder.start((Context) APP.getCurrActivity());
                        Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in, R.anim.push_left_out);
                        return true;
                    case 5: // 试读
                        String bookType = uri.getQueryParameter("bookType");
                        int type_ = 0;
                        try {
                            // A missing bookType becomes the string null through the
                            // concatenation, fails to parse and leaves type_ at 0; bookType=3
                            // gives 3.
                            type_ = Integer.parseInt(bookType + "");
                        } catch (Exception e) {
                        }
                        // hasPrefix is passed as isTrialRead, so only deep-link sources report
                        // open results; zyDpType is empty for other callers.
                        openBookDetail(commentId, uri.getQueryParameter("bookName"), type_, hasPrefix, zyDpType);

                        return true;
                    case 7: // 列表
                        Bundle bundleList = new Bundle();
                        // The list, channel and category hosts open bookstore fragments 7, 6 and 4
                        // with the id and title; needBackAction is forwarded unchanged.
                        bundleList.putString(MoreListFragment.SECTION_ID_KEY, commentId);
                        bundleList.putString("TITLE_NAME", name);
                        BookStoreFragmentManager.getInstance().show(7, bundleList, needBackAction);
                        return true;
                    case 8: // 频道
                        Bundle bundleChannel = new Bundle();
                        bundleChannel.putString("ID", commentId);
                        bundleChannel.putString("TITLE_NAME", name);
                        BookStoreFragmentManager.getInstance().show(6, bundleChannel, needBackAction);
                        return true;
                    case 9: // 分类
                        Bundle bundleCategory = new Bundle();
                        bundleCategory.putString("categoryId", commentId);
                        bundleCategory.putString("TITLE_NAME", name);
                        BookStoreFragmentManager.getInstance().show(4, bundleCategory, needBackAction);
                        return true;
                    case 10: // 评论
                        // A null type becomes empty so the switch cannot throw; an unknown type
                        // opens nothing but still counts as handled.
                        switch (type == null ? "" : type) {
                            case COMMENT_TYPE_0: // zaldavan 打开chatstory插件
                                Bundle bundle = new Bundle();
                                bundle.putString("topicId", commentId);
                                bundle.putString("channel", "zaldavan");
                                // Type 0 opens plugin 11 with the topic id and a fixed channel
                                // instead of a bookstore fragment.
                                PluginFactory.startPlugin(APP.getCurrActivity(), 11, bundle);
                                return true;

                            case COMMENT_TYPE_1: // 打开帖子
                                Bundle bundleComment = new Bundle();
                                bundleComment.putString("topicId", commentId);
                                // Types 1, 2 and 3 all open fragment 2 and differ only in the
                                // channel extra: none, channel or subject.
                                BookStoreFragmentManager.getInstance().show(2, bundleComment, needBackAction);
                                return true;

                            case COMMENT_TYPE_2: // 打开频道下的帖子
                                Bundle bundleChannelComment = new Bundle();
                                bundleChannelComment.putString("topicId", commentId);
                                bundleChannelComment.putString("channel", "channel");
                                BookStoreFragmentManager.getInstance().show(2, bundleChannelComment, needBackAction);
                                return true;

                            case COMMENT_TYPE_3: // 打开专题下的帖子
                                Bundle bundleSubjectComment = new Bundle();
                                bundleSubjectComment.putString("topicId", commentId);
                                bundleSubjectComment.putString("channel", "subject");
                                BookStoreFragmentManager.getInstance().show(2, bundleSubjectComment, needBackAction);
                                return true;
                            default:
                                return true;
                        }
                    case 11: // 专题详情
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("ID", commentId);
                        bundle2.putString("TITLE_NAME", name);
                        // subjectdetail opens fragment 12 keyed by id, while subject opens
                        // fragment 11 keyed by the label query value.
                        BookStoreFragmentManager.getInstance().show(12, bundle2, needBackAction);
                        return true;
                    case 12: // 专题
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("LABEL", label);
                        bundle1.putString("TITLE_NAME", name);
                        BookStoreFragmentManager.getInstance().show(11, bundle1, needBackAction);
                        return true;
                    case 13: // 活动列表
                        Bundle bundle = new Bundle();
                        bundle.putString("TITLE_NAME", name);
                        // The activity list gets only a title; no id is passed.
                        BookStoreFragmentManager.getInstance().show(13, bundle, needBackAction);
                        return true;
                    case 14: // VIP
                        // The VIP page is launched with an empty link and null data.
                        StoreLinkLauncher.launchLinkWithData(APP.getCurrActivity(), "", null);
                        return true;
                    case 15: // 评论详情
                        String _id = uri.getQueryParameter("id");
                        String channel = uri.getQueryParameter("channel");
                        String topic_id = uri.getQueryParameter("topic_id");
                        // All of id, channel and topic_id must be non-empty; if any is missing
                        // nothing opens, yet the link still counts as handled.
                        if (!TextUtils.isEmpty(topic_id) && !TextUtils.isEmpty(_id) && !TextUtils.isEmpty(channel)) {
                            Bundle cmBundle = new Bundle();
                            cmBundle.putString("topicId", topic_id);
                            cmBundle.putString("commentId", _id);
                            cmBundle.putString("channel", channel);
                            BookStoreFragmentManager.getInstance().show(9, cmBundle, needBackAction);
                        }
                        return true;
                    case 16: // 提交新问题
                        Intent subRaiseIntent = new Intent(APP.getCurrActivity(), ActivityFeedBack.class);
                        APP.getCurrActivity().startActivity(subRaiseIntent);
                        Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in, R.anim.push_left_out);
                        return true;
                    case 17: // 充值
                        // Recharge reuses StoreLinkLauncher with the inner_link key.
                        StoreLinkLauncher.launchLink(APP.getCurrActivity(), "inner_link");
                        return true;
                    case 18: // 意见反馈
                        // Feedback opens a fixed web page rather than a native screen.
                        Online.startOnlineURL(APP.getCurrActivity(),
                                "https://abs.bookapp.example/zyhw/app/app.php?ca=Feedback.MyFeedBack", false);
                        return true;
                    case 19: // 提交新问题 带id
                        String feedId2ID = uri.getQueryParameter("id");
                        Intent subRaiseIntent2 = new Intent(APP.getCurrActivity(), ActivityFeedBack.class);
                        // Same as feedbackproblem, but forwards the id query value as an extra.
                        subRaiseIntent2.putExtra("id", feedId2ID);
                        APP.getCurrActivity().startActivity(subRaiseIntent2);
                        Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in, R.anim.push_left_out);
                        return true;
                    case 20: // 书籍详情
                        Bundle bookDetailBundle = new Bundle();
                        // The book detail fragment is keyed by the id query value.
                        bookDetailBundle.putString(BookDetailFragment.BOOK_ID_KEY, commentId);
                        bookDetailBundle.putString("TITLE_NAME", name);
                        BookStoreFragmentManager.getInstance().show(1, bookDetailBundle, needBackAction);
                        return true;
                    case 21: // 账号
                        String uname = Account.getInstance().getUserName();
                        // Opens account details only when a user name and a token exist; otherwise
                        // nothing opens but true is still returned.
                        if (!TextUtils.isEmpty(uname) && Account.getInstance().hasToken()) {
                            Intent accountDetailIntent = new Intent(APP.getCurrActivity(), ActivityAccountDetail.class);
                            APP.getCurrActivity().startActivityForResult(accountDetailIntent, 28672);
                            Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in, R.anim.push_left_out);
                        }
                        return true;
                    case 22: // 我的优惠券
                        Intent intentCoupon = new Intent(APP.getCurrActivity(), ActivityCoupon.class);
                        APP.startActivity(intentCoupon);
                        return true;
                    case 23: // 绑定手机号
                        // Ignores the link while an earlier bind is still in progress.
                        if (isBinding) {
                            return true;
                        }
                        final PhoneBindDialog dialog = PhoneBindDialog.create(1);
                        dialog.init(APP.getCurrActivity(), new ExpSyncCallback() {
                            @Override
                            public void onFinish() {
                                // Marks a bind as running and shows progress until onBindResult
                                // arrives.
                                setBindingInProgress(true);
                                APP.showProgressDialog(APP.getString(R.string.progressing));
                            }

                            @Override
                            public void onBindResult(boolean isLoginSuccess, int errCode, String errDesc, boolean isLogin, boolean isAutoBind) {
                                // Cleared before handling the result, so a failed bind does not
                                // block the next bindphone link.
                                setBindingInProgress(false);

                                APP.hideProgressDialog();
                                if (isLoginSuccess) {
                                    dialog.release();
                                    APP.showToast(R.string.bind_status_success);
                                    APP.sendEmptyMessage(13);
                                } else {
                                    // The error text for errCode is appended to the failure
                                    // message only when it is non-empty.
                                    String retMsg = LoginHelper.getErrorMessage(new NumericCode(), errCode);
                                    APP.showToast(TextUtils.isEmpty(retMsg) ? APP.getString(R.string.bind_status_fail)
                                            : APP.getString(R.string.bind_status_fail) + retMsg);
                                }
                            }
                        });
                        return true;
                    case 24: // 分享Facebook
                        Share.getInstance().shareApp2FB();
                        return true;
                    case 25: // 任务
                        // The id query value becomes the task_id extra of the mission screen.
                        Intent it = new Intent(APP.getCurrActivity(), ActivityMissionDetail.class);
                        it.putExtra("task_id", commentId);
                        APP.startActivity(it);
                        Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in, R.anim.push_left_out);
                        return true;
                    case 26: // 新书
                        // The four welfare hosts open the same activity with arguments 4, 2, 1 and
                        // 3 respectively.
                        ActivityUserWelfare.start(APP.getCurrActivity(), 4);
                        return true;
                    case 27: // 福利任务
                        ActivityUserWelfare.start(APP.getCurrActivity(), 2);
                        return true;
                    case 28: // 新用户福利
                        ActivityUserWelfare.start(APP.getCurrActivity(), 1);
                        return true;
                    case 29: // 每日福利
                        ActivityUserWelfare.start(APP.getCurrActivity(), 3);
                        return true;
                    case 30: // 预售书籍详情
                        PreSaleBookDetailFragment fragment = new PreSaleBookDetailFragment();
                        Bundle b = new Bundle();
                        b.putString("id", commentId);
                        b.putString("book_id", uri.getQueryParameter("bookid"));
                        // Replaces the content of fragment_container with the presale fragment,
                        // passing id and the bookid query value.
                        FragmentNavigator.getInstance().replace(R.id.fragment_container, fragment, b);
                        return true;
                    case 31: // 单次抽奖
                    case 32: // 连续抽奖
                        // Single and successive draws open the same fragment with the same two
                        // arguments, so the two hosts behave alike here.
                        WelfareGiftFragment welfareFragment = new WelfareGiftFragment();
                        Bundle welfareBundle = new Bundle();
                        welfareBundle.putString(WelfareGiftFragment.KEY_GIFT_ID, commentId);
                        welfareBundle.putString(WelfareGiftFragment.KEY_GIFT_NAME, name);
                        FragmentNavigator.getInstance().replace(R.id.fragment_container, welfareFragment, welfareBundle);
                        return true;
                    default:
                        // Unknown hosts, including the default fallback, go to ChatLinkHelper with
                        // the decoded URL and the original source, and its result decides whether
                        // the link counts as handled.
                        return ChatLinkHelper.openUnknownLink(zyurl, dpType);
                }
            }
        } catch (Throwable th2) {
            // Any Throwable raised while decoding or navigating is printed and reported as not
            // handled, which leaves handled false in handleDeepLink.
            th = th2;
            th.printStackTrace();
            return false;
        }
    }

    /**
     * 打开书籍；没有书名时先请求书籍详情
     *
     * @param isTrialRead 是否来自深度链接，决定是否上报打开结果
     * @param source 用于区分数据来源
     */
    public static void openBookDetail(String bookId, String bookName, int type, boolean isTrialRead, String source) {
        // With a book name the book is downloaded straight away using the caller's type; no
        // request is made and no open result is tracked.
        if (!StringUtil.isEmpty(bookName)) {
            BookDownloader.getInstance().download(bookId, bookName, type, 0);
            return;
        }

        // Each branch handled in the callback below hides this dialog again.
        APP.showProgressDialog("");
        // 事件 0 为网络错误，5 为请求完成
        AppHttpClient httpClient = new AppHttpClient((client, eventType, data) -> {
            switch (eventType) {
                case 0:
                    APP.showToast(R.string.chapter_page_load_error);
                    APP.hideProgressDialog();
                    trackOpenResult(isTrialRead, bookId, bookName, source, "net error");
                    break;

                case 5:
                    // A null payload is tracked as data is null before returning.
                    if (data == null) {
                        APP.showToast(R.string.chapter_page_load_error);
                        APP.hideProgressDialog();
                        trackOpenResult(isTrialRead, bookId, bookName, source, "data is null");
                        return;
                    }
                    // parseBookDetail has already tracked why it failed, so a null result here
                    // only shows a toast.
                    BookDetailBean bookDetailBean = parseBookDetail((String) data, isTrialRead, bookId, bookName, source);
                    if (bookDetailBean == null) {
                        APP.showToast(R.string.chapter_page_load_error);
                        APP.hideProgressDialog();
                        return;
                    }
                    APP.setPageStateKey(bookDetailBean.lang);
                    APP.hideProgressDialog();
                    // Opens with the server's full name and type, not the caller's type argument,
                    // and passes isTrialRead and source along.
                    BookDownloader.getInstance().downloadOrOpen(bookId, bookDetailBean.mFullName, bookDetailBean.mType, 0, null, isTrialRead, source);
                    break;
            }
        });

        // 加上防篡改机制
        String bookDetailUrl = "https://api.bookapp.example/store/book/detail?book_id=" + bookId
                + "&with_chapters=0&with_comments=5&need_reply=1";
        // One clock reading feeds both the signed parameters and the timestamp header.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // The map repeats the four query values of the URL plus the timestamp, and its sorted
        // string is what gets hashed.
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookId);
        params.put("with_chapters", "0");
        params.put("with_comments", "5");
        params.put("need_reply", "1");
        params.put("timestamp", timeStamp);
        String toSign = Util.getSortedParamStr(params);
        Map<String, String> headers = new HashMap<>();
        // The hash of the sorted parameters goes in the sign header and the session parameters in
        // the client header.
        headers.put("X-ZY-Sign", Security.hash(toSign));
        headers.put("X-ZY-Client", URL.getSessionParams());
        headers.put("X-ZY-Timestamp", timeStamp);
        // The response is delivered to the callback above as event 5, or event 0 on a network
        // error.
        httpClient.getWithHeaders(bookDetailUrl, headers);
    }

    public static BookDetailBean parseBookDetail(String result, boolean isTrialRead, String bookId, String bookName, String source) {
        try {
            JSONObject jObject = new JSONObject(result);
            // A missing code reads as -1 and any code other than 0 is tracked as its text, e.g.
            // code 3 is tracked as 3.
            int errorCode = jObject.optInt("code", -1);
            if (errorCode!= 0) {
                trackOpenResult(isTrialRead, bookId, bookName, source, errorCode + "");
                return null;
            }

            BookDetailBean bookDetailBean = new BookDetailBean();
            // A missing body makes the next line throw, which the catch below tracks as parse
            // error.
            JSONObject body = jObject.optJSONObject("body");
            // Absent fields fall back to an empty name and to 0 for type and lang.
            bookDetailBean.mFullName = body.optString("full_name");
            bookDetailBean.mType = body.optInt("type");
            bookDetailBean.lang = body.optInt("lang");

            // The language is stored here as well as by the caller after a successful parse.
            APP.setPageStateKey(bookDetailBean.lang);

            return bookDetailBean;
        } catch (Exception e) {
            trackOpenResult(isTrialRead, bookId, bookName, source, "parse error");
            return null;
        }
    }

    /**
     * @param isTrialRead 是否来自深度链接，为 false 时不上报
     * @param bookId bookId
     * @param bookName bookName
     * @param source 埋点用来区分流程的名称
     * @param errCode 失败原因,"0"用作成功时的值
     */
    public static void trackOpenResult(boolean isTrialRead, String bookId, String bookName, String source, String errCode) {
        // Only deep-link opens are reported; the open counts as successful only when errCode is 0,
        // and every call in this class passes a failure reason.
        if (isTrialRead) {
            SensorsTracker.instance.trackEvent("deeplink_open", new Object[] {
                    "type", "trialread",
                    "source", source,
                    "book_id", bookId,
                    "book_name", bookName,
                    "is_success_open", "0".equals(errCode),
                    "error_code", errCode
            });
        }
    }
}
