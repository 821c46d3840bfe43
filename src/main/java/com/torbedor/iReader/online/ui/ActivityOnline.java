package com.torbedor.iReader.online.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.Platform.Share.MessageReqLink;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.Platform.Share.ShareStatusWeb;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.app.ui.AbsDownloadWebView;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;
import com.torbedor.read.databinding.OnlineBinding;

import java.util.ArrayList;
import java.util.List;

import app.webview.WebViewEventListener;
import webaction.AccountActions;

/**
 * The in-app web page (see Online for how it is opened): a title bar, and the page in a
 * CustomWebView that can be pulled down to reload. Back goes back in the page before it closes the
 * screen. Pages can show title bar icons (setTitlebarIcon), act on other open web pages by a tag
 * found in their address (doCommandForTag), and get the answer of a page they opened for a result
 * (closeCurrActivity's CallBackMethod is called with CallBackExtra).
 */
public class ActivityOnline extends ActivityBase implements WebViewEventListener {

    /** Title bar icon that reloads the page. */
    public static final int ICON_REFRESH = 1;
    /** Title bar icon that shares the page's address. */
    public static final int ICON_SHARE = 2;

    /** doCommandForTag: close the matching pages. */
    public static final int COMMAND_CLOSE = 1;
    /** doCommandForTag: reload the matching pages. */
    public static final int COMMAND_RELOAD = 2;

    /** Result code of a page closed by its script with a callback for the page that opened it. */
    public static final int RESULT_CALLBACK = 4100;

    private static final List<ActivityOnline> openPages = new ArrayList<>();

    public OnlineBinding binding;
    public ZYTitleBar titleBar;
    public SwipeRefreshLayout refreshLayout;
    public CustomWebView webView;
    public String fixedTitle;
    private final int[] iconViewIds = new int[3];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = OnlineBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        titleBar = new ZYTitleBar(this);
        titleBar.setIconOnClickListener(v -> onBackPressed());
        page.addView(titleBar);

        refreshLayout = new SwipeRefreshLayout(this);
        webView = new CustomWebView(this);
        webView.setWebViewEventListener(this);
        refreshLayout.addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(() -> webView.reload());
        page.addView(refreshLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        binding.onlineExternalFrame.addView(page, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Intent intent = getIntent();
        fixedTitle = intent.getStringExtra(Online.EXTRA_TITLE);
        if (!TextUtils.isEmpty(fixedTitle)) {
            titleBar.setTitleText(fixedTitle);
        }
        synchronized (openPages) {
            openPages.add(this);
        }
        String url = intent.getStringExtra(Online.EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onWebViewEvent(CustomWebView view, int eventType, Object object) {
        switch (eventType) {
            case EVENT_2:
            case EVENT_4:
                refreshLayout.setRefreshing(false);
                break;
            case EVENT_3:
                if (TextUtils.isEmpty(fixedTitle) && object != null) {
                    titleBar.setTitleText(object.toString());
                }
                break;
            default:
                break;
        }
    }

    /** Shows (visible 1) or hides (visible 0) a title bar icon for the page in webView. */
    public void setTitlebarIcon(AbsDownloadWebView webView, int iconId, int visible) {
        if (iconId != ICON_REFRESH && iconId != ICON_SHARE) {
            return;
        }
        runOnUiThread(() -> {
            if (iconViewIds[iconId] == 0) {
                iconViewIds[iconId] = View.generateViewId();
                if (iconId == ICON_REFRESH) {
                    titleBar.addRightIcon(iconViewIds[iconId], android.R.drawable.ic_menu_rotate,
                            R.string.public_refresh, v -> webView.reload());
                } else {
                    titleBar.addRightIcon(iconViewIds[iconId], android.R.drawable.ic_menu_share,
                            R.string.public_share, v -> sharePage(webView));
                }
            }
            View icon = titleBar.findViewById(iconViewIds[iconId]);
            if (icon != null) {
                icon.setVisibility(visible == 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void sharePage(AbsDownloadWebView page) {
        String title = page.getTitle();
        MessageReqLink req = new MessageReqLink(title, title, title, ShareUtil.POS_WEB,
                ShareUtil.TYPE_LINK, page.getUrl(), null);
        Share.getInstance().onShare(this, ShareEnum.NONE, req, new ShareStatusWeb(page));
    }

    /** Runs command on every open web page whose address contains tag. */
    public void doCommandForTag(int command, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        List<ActivityOnline> pages;
        synchronized (openPages) {
            pages = new ArrayList<>(openPages);
        }
        for (ActivityOnline page : pages) {
            page.runOnUiThread(() -> {
                String url = page.webView.getUrl();
                if (url == null || !url.contains(tag)) {
                    return;
                }
                if (command == COMMAND_CLOSE) {
                    page.finish();
                } else if (command == COMMAND_RELOAD) {
                    page.webView.reload();
                }
            });
        }
    }

    public OnlineCoverViewContainer getPagerContainer() {
        return binding == null ? null : binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CALLBACK && data != null) {
            String method = data.getStringExtra("CallBackMethod");
            if (!TextUtils.isEmpty(method)) {
                callPage(method, data.getStringExtra("CallBackExtra"));
            }
        } else if (requestCode == AccountActions.REQUEST_PICK_PHOTO && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            callPage(AccountActions.photoCallback, data.getData().toString());
        }
    }

    /** Calls the page's function with one text argument. */
    private void callPage(String function, String argument) {
        String arg = argument == null ? "" : argument.replace("\\", "\\\\").replace("'", "\\'");
        webView.evaluateJavascript("javascript:" + function + "('" + arg + "')", null);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.goBackInPage()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        synchronized (openPages) {
            openPages.remove(this);
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
