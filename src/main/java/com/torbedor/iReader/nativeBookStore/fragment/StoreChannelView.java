/*
 * Shows one book-store channel as a RecyclerView list. The page reads its channel id, name,
 * position and display flags from its arguments and asks a StoreListPresenter to load items. The
 * presenter answers through showChannelData, showLoadError or showAuthRequired. A lazily created
 * CommentCallback drives a comment section: its callbacks post to the application handler and
 * splice converted comment beans into the adapter's own data list before calling
 * notifyDataSetChanged. A static listener list lets any caller request a forced reload of every
 * registered listener; if none is registered, the request is kept in a flag for the next
 * registration. Visibility, resume and load events report exposure analytics and send the current
 * app handler a message whose code depends on whether the first item has a top-ad style.
 */
package com.torbedor.iReader.nativeBookStore.fragment;

import bus.BusRegistry;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import util.StringUtil;

import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.extend.RVPauseOnScrollListener;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.adapter.StoreHomePageRVAdapter;
import com.torbedor.iReader.nativeBookStore.model.BaseStoreItemBean;
import com.torbedor.iReader.nativeBookStore.model.CommentBean;
import com.torbedor.iReader.nativeBookStore.model.CommentMoreReplyBean;
import com.torbedor.iReader.nativeBookStore.model.CommentReplyBean;
import com.torbedor.iReader.nativeBookStore.model.CommentTypeBean;
import com.torbedor.iReader.nativeBookStore.model.DownloadAbleBean;
import com.torbedor.iReader.nativeBookStore.model.StoreCommentTypeBean;
import com.torbedor.iReader.nativeBookStore.ui.ItemDecoration.ChannelItemDecor;
import com.torbedor.iReader.nativeBookStore.ui.ItemDecoration.ItemSpaceDecor;
import com.torbedor.iReader.nativeBookStore.ui.common.ExceptionLinearLayoutManager;
import com.torbedor.iReader.nativeBookStore.ui.view.BaseStoreItemView;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.setting.ui.ActivitySettingAbroad;
import com.torbedor.iReader.tools.SimpleMsgDialogUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ZYShadowBottomLinearLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.iReader.ui.extension.view.listener.Listener_CompoundChange;
import com.torbedor.read.R;
import com.torbedor.read.kt.model.EventHomeChannelChanged;
import com.torbedor.read.kt.statistic.model.EnterBookMallEventModel;
import com.torbedor.read.kt.statistic.model.EventModel;
import com.torbedor.read.kt.statistic.model.PageEventParam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import analytics.SensorsTracker;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import comment.CommentListener;
import contract.StorePageView;

import locale.LocaleUtil;

import analytics.EventParams;

import app.bookstore.presenter.BasePresenter;
import app.bookstore.presenter.CommentCallback;
import app.bookstore.presenter.StoreListPresenter;

import download.DownloadInfo;

import app.track.EventTracker;

import app.dialog.LoginChecker;
import app.dialog.StoreJsonParser;

/**
 * 书城二级页面，加载生成recycleview
 *
 */

public class StoreChannelView extends BookStoreFragmentBase implements StorePageView, CommentListener, View.OnClickListener {
    /**
     * Argument keys read in onCreateView. KEY_TITLE defaults to true and decides between the
     * titled layout and the embedded layout. KEY_POSITION becomes the 1-based page number reported
     * by reportChannelExpose.
     */
    public static final String KEY_TITLE        = "TITLE";
    public static final String KEY_ID           = "ID";
    public static final String KEY_IS_HOMEPAGE  = "ISHOMEPAGE";
    public static final String KEY_NAME         = "NAME";
    public static final String KEY_IS_BOOKSHELF = "ISBOOKSHELF";
    public static final String KEY_POSITION     = "POSITION";
    public static final String KEY_DATA         = "DATA";
    public static final int    DEFAULT_CHANNEL_TYPE         = 2;
    public static final String KEY_TYPE                     = "type";                      // 二级页面传统的参数
    public static final String KEY_CHANNEL_PARENT_ID        = "CHANNEL_PARENT_ID";

    /**
     * Read from the "PrePageInfo" argument, defaulting to an empty string. It is passed with
     * channelId to loadStoreItems in onViewCreated and by the error-view retry.
     */
    public               String            prePageInfo;
    /**
     * Set through setDataJson before the view is first created. When non-empty, onCreateView
     * parses it and shows the items at once, without waiting for the presenter.
     */
    public               String            dataJson;
    public static final  String            KEY_IS_SUB_CHANNEL    = "CHANNEL_IS_SUB_CHANNEL";
    /**
     * When this argument is absent, the head offset is hidden if the NAV_DATA list is null or
     * holds exactly one entry.
     */
    public static final  String            KEY_IS_HIDE_HEAD_OFFSET = "CHANNEL_IS_HIDE_HEAD_OFFSET";
    public               StoreListPresenter channelPresenter;
    public               int                channelPosition;
    public               ZYTitleBar         titleBar;
    public               StoreHomePageRVAdapter adapter;
    public               String                 channelName;
    public               String                 channelId;
    public               String                 parentChannelId;
    public               View                   errorView;
    public               SwipeRefreshLayout     refreshLayout;
    public               RecyclerView         recyclerView;
    public               boolean                showTitle;
    public               ViewStub             commentBottomStub;
    public               ZYShadowBottomLinearLayout bottomShadowLayout;
    public               LinearLayout         commentBottomView;
    public               CommentCallback        pagePresenter;
    public               View                   authView;
    /**
     * Set when the auth link is clicked so that onResume reloads the channel. It is cleared by a
     * swipe refresh and by every successful showChannelData.
     */
    public               boolean                needRefresh        = false;
    public               boolean                isBookshelf;
    /**
     * Starts true and is recomputed by sendChannelMessage from the first item's style. It selects
     * which of the two message codes is sent when the page becomes visible.
     */
    public               boolean                hasTopAd           = true;
    /**
     * False until the first showChannelData. After that, onResume and onVisibleChanged(true)
     * report exposure again each time.
     */
    public               boolean                channelExposed;

    //刷新页面监听
    public static List<RefreshListener> refreshListeners = new ArrayList<>();
    /**
     * Records a notify that found no listener. The next registerRefreshListener(true) consumes it
     * and reloads immediately.
     */
    public static boolean refreshPending = false;

    /**
     * This instance's entry in the static list. It is kept so that the same object can be removed
     * on unregister.
     */
    public               RefreshListener refreshListener;

    //显示设置弹窗
    private void showSettingDialog() {
        if (ConfigMgr.getInstance().getGeneralConfig().storeSettingTipShown) {
            return;
        }
        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleMsgDialogUtil.showMsgSelectDialog(getActivity(), APP.getString(R.string.tts_dlg_restmind_title),
                        APP.getString(R.string.store_to_setting_password), R.array.store_to_setting,
                        new Listener_CompoundChange() {
                            @Override
                            public void onCompoundChangeListener(View v, CharSequence s, int i, Object objValue) {
                                // The dialog reports the choice through objValue. Only a Boolean
                                // true opens ActivitySettingAbroad with the slide animation; any
                                // other value is ignored.
                                if (objValue instanceof Boolean) {
                                    boolean isSelected = (boolean) objValue;
                                    if (isSelected) {
                                        Intent intent = new Intent(getActivity(), ActivitySettingAbroad.class);
                                        getActivity().startActivity(intent);
                                        Util.overridePendingTransition(getActivity(), R.anim.anim_slide_item_in, R.anim.anim_slide_item_out);
                                    }
                                }
                            }
                        });
            }
        }, 2000);
    }

    public interface RefreshListener {
        void onRefresh2();
    }

    /**
     * Passing true builds the listener once and reuses it on later calls. That listener forces a
     * reload of channelId. Repeated true calls add the same object again, because an ArrayList
     * keeps duplicates. Passing false removes one occurrence and nulls the field, so the next true
     * call builds a fresh listener. onDestroy calls this method with false.
     */
    public void registerRefreshListener(boolean isEnter) {
        if (isEnter) {
            if (refreshListener == null) {
                refreshListener = new RefreshListener() {
                    @Override
                    public void onRefresh2() {
                        if (channelPresenter != null) {
                            channelPresenter.loadStoreItems(channelId, true);
                        }
                    }
                };
            }
            synchronized (RefreshListener.class) {
                refreshListeners.add(refreshListener);
            }

            // 注册前已有刷新请求时，立即刷新
            if (refreshPending) {
                refreshPending = false;
                if (channelPresenter != null) {
                    channelPresenter.loadStoreItems(channelId, true);
                }
            }
        } else {
            if (refreshListener != null) {
                synchronized (RefreshListener.class) {
                    refreshListeners.remove(refreshListener);
                }
                refreshListener = null;
            }
        }
    }

    /**
     * Called from any thread; each listener runs on the caller's thread while the lock is held.
     * With an empty list, nothing reloads and the request is parked in refreshPending instead.
     */
    public static void notifyRefreshListeners() {
        synchronized (RefreshListener.class) {
            if (refreshListeners.size() == 0) {
                refreshPending = true;
                return;
            }
            for (RefreshListener listener : refreshListeners) {
                listener.onRefresh2();
            }
        }
    }

    /**
     * onCreateView casts this result to StoreListPresenter, so the override must keep returning
     * that type.
     */
    public BasePresenter createPresenter() {
        return new StoreListPresenter(this);
    }

    /**
     * Created on first use with the channelId current at that moment, source "channel" and page
     * size 5. Later calls return the same instance even if channelId has changed since.
     * initCommentBottom relies on this call filling pagePresenter before its click listener reads
     * the field.
     */
    public CommentCallback getPagePresenter() {
        if (pagePresenter == null) {
            pagePresenter = new CommentCallback(this, channelId);
            pagePresenter.setSource("channel");
            pagePresenter.setPageSize(5);
        }
        return pagePresenter;
    }

    public void setDataJson(String json) {
        dataJson = json;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here lets onEventChannelChanged receive EventHomeChannelChanged for the
        // whole fragment lifetime; the matching unregister is in onDestroy.
        super.onCreate(savedInstanceState);
        BusRegistry.register(this);
    }

    @Override
    public void onDestroy() {
        // Uses channelPresenter and adapter directly, so it depends on onCreateView having built
        // both.
        super.onDestroy();
        channelPresenter.detachView();
        adapter.release();
        registerRefreshListener(false);
        BusRegistry.unregister(this);
    }

    @Override
    public String getPageName() {
        return "StoreChannelView";
    }

    @Override
    public String getPageId() {
        return "store_channel_page";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A null refreshLayout means onCreateView has not finished building the page, so nothing
        // is loaded. Both branches load only when the adapter is empty, which also covers a
        // dataJson that failed to parse.
        if (refreshLayout == null)
            return;
        if (rootView != null) {
            if (adapter.getItemCount() == 0) {
                // 列表为空时重新读取频道id并请求数据
                if (getArguments() != null)
                    channelId = getArguments().getString(KEY_ID);
                channelPresenter.loadStoreItems(channelId, prePageInfo);
            }
        } else {
            if (adapter.isEmpty()) {
                channelPresenter.loadStoreItems(channelId, prePageInfo);
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept rootView means the fragment's view is being recreated. Only the presenter is
        // reattached, so the adapter, its data and all fields survive. The full build in the else
        // branch runs once per fragment instance.
        if (rootView != null) {
            channelPresenter.attachView(this);
        } else {
            rootView = wrapRootView(inflater.inflate(R.layout.store_homepage_page_layout, null));
            channelPresenter = (StoreListPresenter) createPresenter();
            String channelType = "";
            if (getArguments() != null) {
                // channelId and isBookshelf must be read before the adapter is constructed,
                // because the constructor takes both.
                channelId = getArguments().getString(KEY_ID, "");
                channelName = getArguments().getString(KEY_NAME, "");
                channelPosition = getArguments().getInt(KEY_POSITION, 0);
                parentChannelId = getArguments().getString(KEY_CHANNEL_PARENT_ID, "");
                channelType = getArguments().getString(KEY_TYPE, "");
                isBookshelf = getArguments().getBoolean(KEY_IS_BOOKSHELF, false);
            }
            // isBookshelf is read from the arguments above, before the adapter is built.
            adapter = new StoreHomePageRVAdapter(getActivity(), handler, channelId, isBookshelf);

            if (getArguments() != null) {
                List navData = (List) getArguments().getSerializable("NAV_DATA");
                // Example: a NAV_DATA list with 3 entries gives a default of false, so the offset
                // is shown unless the argument overrides it.
                boolean isHideOffset = navData == null || navData.size() == 1;
                adapter.setHideHeadOffset(getArguments().getBoolean(KEY_IS_HIDE_HEAD_OFFSET, isHideOffset));
            }
            adapter.setCallback(this);
            adapter.setChannelName(channelName);
            // Bundles type, id, name and position so the adapter can attach them to the page
            // events it reports.
            adapter.setPageEventParam(new PageEventParam(channelType, channelId, channelName, channelPosition));
            bottomShadowLayout = (ZYShadowBottomLinearLayout) findView(R.id.store_homepage_root);
            titleBar = (ZYTitleBar) findView(R.id.home_title);
            // A missing TITLE argument means the title bar is shown.
            showTitle = getArguments().getBoolean(KEY_TITLE, true);
            isBookshelf = getArguments().getBoolean(KEY_IS_BOOKSHELF, false);
            refreshLayout = (SwipeRefreshLayout) findView(R.id.home_pull_loading);
            recyclerView = (RecyclerView) findView(R.id.home_page_recycleview);
            recyclerView.addOnScrollListener(new RVPauseOnScrollListener(VolleyLoader.getInstance().getImageLoader(), true));
            recyclerView.setLayoutManager(new ExceptionLinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            // Titled mode wires the back icon to onClick and spaces items with ItemSpaceDecor.
            // Embedded mode uses ChannelItemDecor, clears the root background, hides the title bar
            // and removes the bottom shadow.
            if (showTitle) {
                titleBar.setVisibility(View.VISIBLE);
                titleBar.findViewById(R.id.title_iv_back).setOnClickListener(this);
                String name = getArguments().getString("TITLE_NAME", "");
                titleBar.setTitleText(name);
                titleBar.applyTheme();
                recyclerView.addItemDecoration(new ItemSpaceDecor());
            } else {
                recyclerView.addItemDecoration(new ChannelItemDecor());
                rootView.setBackground(null);
                titleBar.setVisibility(View.GONE);
                bottomShadowLayout.hideShadow();
            }
            prePageInfo = getArguments().getString("PrePageInfo", "");
            commentBottomStub = (ViewStub) findView(R.id.comment_bottom_layout);
            // The spinner starts 60dp above the top edge and settles 85dp below it.
            refreshLayout.setProgressViewOffset(false, -Util.dipToPixel(getContext(), 60), Util.dipToPixel(getContext(), 85));
            refreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.bookshelf_top_bg));
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A manual pull satisfies any reload that was pending for onResume, so the
                    // flag is cleared before a forced load.
                    needRefresh = false;
                    channelPresenter.loadStoreItems(channelId, true);
                }
            });



            // A parse failure is swallowed and leaves the adapter empty, so onViewCreated then
            // requests the data from the network.
            if (!TextUtils.isEmpty(dataJson)) {
                try {
                    List<BaseStoreItemBean> list = StoreJsonParser.parseStoreItems(new JSONObject(dataJson));
                    // Called before setData so that hasTopAd and the handler message match the
                    // preloaded list.
                    sendChannelMessage(list);
                    adapter.setData(list);
                } catch (Exception e) {
                }
            }
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null)
            adapter.onInvisible();
    }

    @Override
    public void onVisibleChanged(boolean show) {
        if (show) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("currentID", StringUtil.isEmpty(parentChannelId) ? channelId : parentChannelId);
            message.setData(bundle);
            if (hasTopAd) {
                message.what = 12000002;
            } else {
                message.what = 12000001;
            }
            APP.getCurrHandler().sendMessage(message);
        }
        if (show && channelExposed) {
            reportChannelExpose();
        }
        if (adapter != null) {
            if (show) {
                adapter.onVisible(getHostFragment() != null ? getHostFragment().getCurrentChannelId() : "");
            } else {
                adapter.onInvisible();
            }
        }
    }

    @Override
    public void startRefresh() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoadError(String errorCode) {
        refreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.INVISIBLE);
        if (errorView == null) {
            ViewStub errorStub = (ViewStub) findView(R.id.store_loading_error);
            errorView = errorStub.inflate();
            TextView textView = (TextView) errorView.findViewById(R.id.online_error_btn_retry);
            String error = APP.getString(R.string.cartoon_chapter_load_error);
            // 逗号之后的文字单独着色
            SpannableStringBuilder ssb = new SpannableStringBuilder(error);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(APP.getAppContext().getResources().getColor(R.color.md_text_color));
            // Coloring starts just after the first full-width comma. If the string has no such
            // comma, indexOf returns -1, t becomes 0 and the whole text takes the span color.
            int t = error.indexOf('，') + 1;
            textView.setTextColor(APP.getAppContext().getResources().getColor(R.color.cartoon_bookmark_page));
            ssb.setSpan(colorSpan, t, error.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ssb);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry uses the three-argument load with prePageInfo and true, unlike the
                    // swipe refresh, which passes only the channel id and true.
                    channelPresenter.loadStoreItems(channelId, prePageInfo, true);
                }
            });
        }
        if (authView != null) {
            authView.setVisibility(View.GONE);
        }
        errorView.setVisibility(View.VISIBLE);
        SensorsTracker.instance.trackEvent("channel_expose", new Object[]{"channel_id", channelId,
                "channel_name", channelName, "is_normal_expose", false, "error_code", errorCode});
    }

    @Override
    public void onMoreRepliesLoadFailed(final int position) {
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isStopped())
                    return;
                try {
                    if (position + 1 >= adapter.getData().size())
                        return;
                    BaseStoreItemBean item = adapter.getData().get(position + 1);
                    if (!(item instanceof StoreCommentTypeBean))
                        return;
                    CommentMoreReplyBean replyBean = ((StoreCommentTypeBean) item).mCommentMoreReplyBean;
                    if (replyBean == null)
                        return;
                    replyBean.isLoadingMore = false;
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onDeleteSuccess(String id, final int position) {
        APP.hideProgressDialog();
        APP.showToast(R.string.comment_delete_success);
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isStopped())
                    return;
                BaseStoreItemBean item = adapter.getData().get(position);
                if (!(item instanceof StoreCommentTypeBean))
                    return;
                StoreCommentTypeBean bean = (StoreCommentTypeBean) item;
                if ("comment_item_reply".equals(bean.mStyle)) {
                    bean.mCommentReplyBean.status = "delete";
                } else if ("comment_item".equals(bean.mStyle)) {
                    bean.mCommentBean.mStatus = "delete";
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDeleteFailure(String id, int position) {
        APP.hideProgressDialog();
        APP.showToast(R.string.comment_delete_failure);
    }

    @Override
    public void initCommentBottom() {
        getPagePresenter().initBottomBar();
        if (commentBottomView == null) {
            commentBottomView = (LinearLayout) commentBottomStub.inflate();
            bottomShadowLayout.setBottomShadowShow(true);
            commentBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginChecker.checkLogin(getActivity())) {
                        pagePresenter.showCommentInput();
                    }
                }
            });
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000003:
                channelPresenter.loadStoreItems(channelId);
                break;
            case 1000004:
                channelPresenter.loadStoreItems(channelId, true);
                break;
            case 121:
                // 下载进度
                DownloadInfo info = (DownloadInfo) msg.getData().getSerializable("downloadInfo");
                if (info != null)
                    updateDownloadProgress(info.key, (int) info.progress);
                break;
            case 122:
                if (msg.obj != null)
                    updateDownloadProgress((String) msg.obj, 100);
                break;
            case 1000005:
                showSettingDialog();
                break;
        }
    }

    private void updateDownloadProgress(String key, int progress) {
        // Only a row currently bound to a view tagged with this key is updated. A row scrolled out
        // of view has no match, so its bean keeps its old progress.
        View view = recyclerView.findViewWithTag(key);
        if (view != null && view.getTag(R.id.store_download_object_type) != null) {
            DownloadAbleBean item = (DownloadAbleBean) view.getTag(R.id.store_download_object_type);
            item.mProgress = progress;
            // Completion is set only at exactly 100. For example, 99 leaves mIsComplete false,
            // while the 122 message sets it to true.
            item.mIsComplete = progress == 100;
            ((BaseStoreItemView) view).setProgress(item.mProgress);
        }
    }

    /**
     * mType 0 becomes a comment, 1 a reply and 2 a more-replies row. Any other type is dropped, so
     * the output can be shorter than the input: types [0, 1, 3] give 2 items.
     */
    private List<StoreCommentTypeBean> convertComments(List<CommentTypeBean> comments) {
        List<StoreCommentTypeBean> list = new ArrayList<>(comments.size());
        for (int i = 0; i < comments.size(); i++) {
            CommentTypeBean bean = comments.get(i);
            if (bean.mType == 0) {
                list.add(new StoreCommentTypeBean(bean.mCommentBean));
            } else if (bean.mType == 1) {
                list.add(new StoreCommentTypeBean(bean.mCommentReplyBean));
            } else if (bean.mType == 2) {
                list.add(new StoreCommentTypeBean(bean.mCommentMoreReplyBean));
            }
        }
        return list;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_search_icon) {
            PluginFactory.openSearch(getActivity());
            BEvent.umEvent("channel_operation", EventParams.of("operation", "click_search"));
        } else if (view.getId() == R.id.title_iv_back) {
            BookStoreFragmentManager.getInstance().goBack();
        }
    }


    @Override
    public void onReplyAdded(final CommentReplyBean bean, final int replyPosition) {
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isStopped())
                    return;
                if (bean == null || adapter == null || adapter.getData() == null)
                    return;
                adapter.getData().add(replyPosition + 1, new StoreCommentTypeBean(bean));
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCommentAdded(final CommentBean bean) {
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isStopped())
                    return;
                if (bean == null || adapter == null || adapter.getData() == null)
                    return;
                List<BaseStoreItemBean> list = adapter.getData();
                for (int i = 0; i < list.size(); i++) {
                    if ("comment_item".equals(list.get(i).mStyle)) {
                        list.add(i, new StoreCommentTypeBean(bean));
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onCommentsLoaded(boolean hasMore, final boolean isLoadMore, final List<CommentTypeBean> comments) {
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (comments == null || comments.size() == 0 || adapter == null || adapter.getData() == null)
                    return;
                List<StoreCommentTypeBean> converted = convertComments(comments);
                List<BaseStoreItemBean> list = adapter.getData();
                if (list == null) {
                    list = new ArrayList<>();
                }
                // 非加载更多时先移除旧的评论
                if (!isLoadMore && list.size() > 0) {
                    try {
                        Iterator<BaseStoreItemBean> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            BaseStoreItemBean item = iterator.next();
                            if ("comment_item".equals(item.mStyle) || "comment_item_reply".equals(item.mStyle)
                                    || (item instanceof StoreCommentTypeBean && ((StoreCommentTypeBean) item).mCommentMoreReplyBean != null)) {
                                iterator.remove();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 插到评论标题之后
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).mStyle.equals("comment")) {
                        i++;
                        list.addAll(i, converted);
                        break;
                    }
                }
                if (isStopped())
                    return;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Subscribe
    public void onEventChannelChanged(EventHomeChannelChanged event) {
        if (adapter != null) {
            adapter.onChannelChanged(event.getChannelId());
        }
    }

    @Override
    public void onCommentsLoadFailed(int position) {
    }

    @Override
    public void onMoreRepliesLoaded(final int replyPosition, final CommentMoreReplyBean moreBean, final List<CommentTypeBean> replies) {
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isStopped())
                    return;
                if (replyPosition + 1 < adapter.getData().size()) {
                    CommentMoreReplyBean bean = ((StoreCommentTypeBean) adapter.getData().get(replyPosition + 1)).mCommentMoreReplyBean;
                    if (bean != null && moreBean != null) {
                        bean.isLoadingMore = moreBean.isLoadingMore;
                        bean.page = moreBean.page;
                        bean.pageCount = moreBean.pageCount;
                    }
                }
                if (replies != null && replies.size() > 0) {
                    adapter.getData().addAll(replyPosition + 1, convertComments(replies));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && commentBottomView != null) {
            if (windowControl != null && windowControl.isShowing(900000012)) {
                windowControl.dissmiss(900000012);
                return true;
            } else if (windowControl != null && windowControl.isShowing(900000014)) {
                windowControl.dissmiss(900000014);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showAuthRequired(final String urlJson) {
        if (authView == null) {
            ViewStub authStub = (ViewStub) findView(R.id.store_auth);
            authView = authStub.inflate();
        }
        authView.findViewById(R.id.tv_store_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needRefresh = true;
                Online.openUrl(URL.processAndAppendParams(urlJson), -1, null, false);
                showSettingDialog();
            }
        });
        refreshLayout.setRefreshing(false);
        adapter.setData(null);
        if (errorView != null) {
            errorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null or empty list leaves hasTopAd unchanged from the last call. Otherwise the flag is
     * true only when the first item's style is one of the three listed. For example, a first item
     * styled "AD_STYLE_BIG_IMG" sends code 12000002, and any other style sends 12000001.
     */
    private void sendChannelMessage(List<BaseStoreItemBean> list) {
        if (list != null && !list.isEmpty()) {
            BaseStoreItemBean item = list.get(0);
            if (!TextUtils.isEmpty(item.mStyle) && (item.mStyle.equals("AD_STYLE_TOP_IMAGE") || item.mStyle.equals("AD_STYLE_BIG_IMG") || item.mStyle.equals("SECTION_STYLE_CUSTOM_PD"))) {
                hasTopAd = true;
            } else {
                hasTopAd = false;
            }
        }
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        message.setData(bundle);
        bundle.putString("currentID", StringUtil.isEmpty(parentChannelId) ? channelId : parentChannelId);
        if (!hasTopAd) {
            message.what = 12000001;
        } else {
            message.what = 12000002;
        }
        APP.getCurrHandler().sendMessage(message);
    }

    @Override
    public void showChannelData(List<BaseStoreItemBean> list) {
        if (getActivity() == null) {
            return;
        }
        boolean firstLoad = !channelExposed;
        if (firstLoad) {
            reportChannelExpose();
        }
        channelExposed = true;
        needRefresh = false;
        recyclerView.setVisibility(View.VISIBLE);

        sendChannelMessage(list);

        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (authView != null) {
            authView.setVisibility(View.GONE);
        }

        // The item is appended before setData so that the adapter receives the final list.
        addKrDescItem(list);

        adapter.setData(list);
        if (!firstLoad && getHostFragment() != null && channelId != null && channelId.equals(getHostFragment().getCurrentChannelId())) {
            SensorsTracker.instance.trackEvent("channel_expose", new Object[]{"channel_id", channelId,
                    "channel_name", channelName, "is_normal_expose", true, "error_code", "0"});
        }
    }

    private void addKrDescItem(List<BaseStoreItemBean> list) {
        // Applies only when the language tag starts with "ko-". Checking the last item's style
        // stops repeated calls on the same list from appending a second entry, and an empty list
        // gets none.
        if (LocaleUtil.getLanguage().startsWith("ko-") && list != null && !list.isEmpty()
                && !"STYLE_KR_DESC".equals(list.get(list.size() - 1).mStyle)) {
            BaseStoreItemBean bean = new BaseStoreItemBean();
            bean.mStyle = "STYLE_KR_DESC";
            list.add(bean);
        }
    }

    /**
     * Sends nothing unless this is the host's current channel. The page number is 1-based, so
     * position 0 is reported as "1", and the page type is always "freq".
     */
    private void reportChannelExpose() {
        if (isCurrentChannel()) {
            SensorsTracker.instance.trackEvent("channel_expose", new Object[]{"channel_id", channelId,
                    "channel_name", channelName, "is_normal_expose", true, "error_code", "0"});

            EventModel model = new EnterBookMallEventModel();
            model.setPage_number(String.valueOf(channelPosition + 1));
            model.setPage(channelName);
            model.setPage_key(channelId);
            model.setPage_type("freq");
            EventTracker.trackEvent(model);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (showTitle)
            BEvent.umOnPageStart(getPageId());
        if (needRefresh)
            channelPresenter.loadStoreItems(channelId);
        if (isVisible() && adapter != null && getHostFragment() != null && getHostFragment().isVisible()) {
            adapter.onVisible(getHostFragment() != null ? getHostFragment().getCurrentChannelId() : "");
        }
        if (channelExposed) {
            reportChannelExpose();
        }
    }

    @Override
    public void onLoadFinished() {
    }

    public boolean isCurrentChannel() {
        // Returns false when there is no host or channelId is null; otherwise it returns true
        // exactly when the ids are equal.
        if (getHostFragment() != null && channelId != null && channelId.equals(getHostFragment().getCurrentChannelId())) {
            return true;
        }
        return false;
    }
}
