/*
 * Loads book store channel items through StoreDataLoader and delivers them to a StorePageView.
 * Results are posted through a Handler built with the presenter, so view calls run on the looper
 * of the thread that created it. Each callback updates loading and storeItems first and then
 * touches the view only if isAttached(), so state stays current after detachView. Unless byRemote
 * is true, already-held items are shown before the reload, and an error code that maps to a URL
 * shows an authorization page instead of the error page.
 */
package app.bookstore.presenter;

import android.os.Handler;

import util.StringUtil;

import app.dialog.ActionCallback;
import app.dialog.StoreDataLoader;

import com.torbedor.iReader.nativeBookStore.fragment.BookStoreFragmentBase;
import com.torbedor.iReader.nativeBookStore.model.BaseStoreItemBean;

import java.util.List;

import contract.StorePageView;

/**
 * 书城页面的通用列表的控制层
 */
public class StoreListPresenter extends BasePresenter {

    /**
     * Set in both the constructor and attachView, and set to null by detachView.
     */
    public StorePageView view;
    public List<BaseStoreItemBean> storeItems;

    public boolean loading;

    /**
     * Built with no looper argument, so it binds to the looper of the constructing thread.
     */
    public Handler handler = new Handler();

    public StoreListPresenter(BookStoreFragmentBase view) {
        super(view);
        // The fragment passed in must also implement StorePageView, or this cast throws.
        this.view = (StorePageView) view;
    }

    public static String getJumpUrl(StoreListPresenter presenter, String code) {
        return presenter.resolveJumpUrl(code);
    }

    /**
     * 附着外部生命周期
     *
     * @param view
     */
    public void attachView(StorePageView view) {
        // Replaces both the base fragment and the view so that callbacks after re-attachment reach
        // the new page.
        fragment = (BookStoreFragmentBase) view;
        this.view = view;
    }

    /**
     * 便捷获取结果
     */
    public void loadStoreItems(String jsonName) {
        loadStoreItems(jsonName, null, false);
    }

    public void loadStoreItems(String jsonName, String moreUrl) {
        loadStoreItems(jsonName, moreUrl, false);
    }

    public void loadStoreItems(String jsonName, boolean byRemote) {
        loadStoreItems(jsonName, null, byRemote);
    }

    /**
     * 获取dataloader数据
     *
     * @param jsonName
     * @param moreUrl
     * @param byRemote
     */
    public void loadStoreItems(String jsonName, String moreUrl, boolean byRemote) {
        // 非远程加载时先展示已有数据
        if (!byRemote && storeItems != null) {
            // A cached list is shown at once, and the load result replaces it when it arrives.
            this.view.showChannelData(this.storeItems);
        }

        // The last argument is the negation of byRemote.
        StoreDataLoader.load(jsonName, moreUrl, new ActionCallback<List<BaseStoreItemBean>>() {
            @Override
            public void onResult(final List<BaseStoreItemBean> bases, final boolean success) {
                // Scans the items for any "comment" style so the comment bottom bar is set up only
                // when needed.
                boolean isHaveCommentStyle = false;
                if (bases != null) {
                    for (int i = 0; i < bases.size(); i++) {
                        if ("comment".equals(bases.get(i).mStyle)) {
                            isHaveCommentStyle = true;
                            break;
                        }
                    }
                }

                final boolean finalIsHaveCommentStyle = isHaveCommentStyle;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        loading = false;
                        // The result is stored even when the page is detached, so a later
                        // non-remote load can show it right away.
                        storeItems = bases;
                        if (!isAttached()) {
                            return;
                        }
                        // 设置未加载更多
                        if (!success) {
                            view.stopRefresh();
                        }
                        view.showChannelData(storeItems);
                        if (finalIsHaveCommentStyle) {
                            view.initCommentBottom();
                        }
                    }
                });

            }

            @Override
            public void onError(final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        // 判断是否不可访问
                        if (!isAttached()) {
                            return;
                        }

                        // Only one specific error code maps to a URL; for any other code, the
                        // error message is shown.
                        String url = StoreListPresenter.this.resolveJumpUrl(msg);

                        if (!StringUtil.isEmpty(url)) {
                            view.showAuthRequired(url);
                        } else {
                            view.showLoadError(msg);
                        }

                    }
                });
            }

            @Override
            public void onDone() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onDone marks loading as true and starts the refresh indicator.
                        loading = true;
                        // 判断是否不可访问
                        if (!isAttached()) {
                            return;
                        }

                        view.startRefresh();
                    }
                });
            }
        }, !byRemote);
    }

    /**
     * 解析状态异常后的跳转信息
     *
     * @param code
     * @return
     */
    private String resolveJumpUrl(String code) {
        String url = null;
        try {
            // A null code makes equals throw; the catch then returns null, which leads to the
            // normal error path.
            if (code.equals("100015")) {
                url = "https://books.example/app/app.php?ca=User_Certification.WaitPage";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return url;
    }

    public boolean isLoading() {
        return loading;
    }


    @Override
    public void detachView() {
        super.detachView();
        // After the base detach, the view reference is dropped; pending posts then stop at their
        // isAttached check.
        this.view = null;
    }
}
