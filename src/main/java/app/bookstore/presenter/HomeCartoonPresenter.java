package app.bookstore.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.httpCache.OnHttpsEventCacheListener;
import com.torbedor.iReader.nativeBookStore.model.HomePageBean;
import com.torbedor.iReader.nativeBookStore.model.StoreTabBean;
import com.torbedor.iReader.tools.RequestUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.dialog.StoreJsonParser;
import pc.StorePageView;

/**
 * Loads the store navigation (GET /store/nav) for a tabbed store home and keeps it.
 * <p>
 * A tab the user has never seen is marked "light" (a red dot) until it is opened; the keys of
 * the tabs seen so far are kept per channel type. On the very first load every tab counts as
 * seen, so only tabs that appear later get a dot. The navigation is loaded again when it is
 * older than {@link #REFRESH_INTERVAL} and the page comes back.
 */
public class HomeCartoonPresenter {

    public static final long REFRESH_INTERVAL = 30 * 60 * 1000L;
    private static final String PREFS = "store_home_tabs";
    private static final String KEY_SEEN = "seen_tabs_";
    /** The user's tab order (keys, one a line) and the keys of the tabs switched off. */
    private static final String KEY_ORDER = "tab_order_";
    private static final String KEY_HIDDEN = "hidden_tabs_";

    public final StorePageView view;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Which store the navigation is for (2 the app's store home). */
    public int channelType;
    public HomePageBean homePage;
    public ArrayList<StoreTabBean> tabs;
    public boolean loading;
    public long loadTime;

    public HomeCartoonPresenter(StorePageView view) {
        this.view = view;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    /**
     * Shows the navigation. Without force, a navigation loaded before is shown again at once;
     * otherwise it is requested, a stored copy of the last answer showing first when there is one.
     */
    public void loadData(boolean force) {
        if (!force && homePage != null) {
            view.showHomePage(homePage);
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        view.showLoading();
        String url = URL.URL_STORE_NAV + "?channel_type=" + channelType;
        RequestUtil.onGetData(!force, url, new OnHttpsEventCacheListener() {
            @Override
            public void onHttpEvent(final boolean isCache, final int eventType, final Object data) {
                handler.post(() -> onNavigation(isCache, eventType, data));
            }
        });
    }

    private void onNavigation(boolean isCache, int eventType, Object data) {
        if (!isCache) {
            loading = false;
        }
        HomePageBean page = null;
        if (eventType == 5 && data instanceof String) {
            page = StoreJsonParser.parseHomePage((String) data);
        }
        if (page != null && page.code == 0 && page.getChannels() != null && !page.getChannels().isEmpty()) {
            homePage = page;
            if (!isCache) {
                loadTime = System.currentTimeMillis();
            }
            view.hideLoading();
            view.showHomePage(page);
        } else if (!isCache) {
            view.hideLoading();
            if (homePage == null) {
                view.showLoadError();
            }
        }
    }

    /**
     * Reloads the navigation when the shown one is older than the refresh interval (or always,
     * when nothing was loaded yet and not forced to wait).
     */
    public void checkRefresh(boolean onResume) {
        if (homePage == null) {
            if (!onResume) {
                loadData(true);
            }
            return;
        }
        if (System.currentTimeMillis() - loadTime > REFRESH_INTERVAL) {
            loadData(true);
        }
    }

    /**
     * The tabs to show: the shown channels of the navigation, in its order, with unseen ones
     * marked light.
     */
    public List<StoreTabBean> parseTabs(List<StoreTabBean> channels) {
        ArrayList<StoreTabBean> result = new ArrayList<>();
        if (channels == null) {
            tabs = result;
            return result;
        }
        SharedPreferences prefs = prefs();
        String seenKey = KEY_SEEN + channelType;
        boolean firstLoad = !prefs.contains(seenKey);
        Set<String> seen = new HashSet<>(prefs.getStringSet(seenKey, new HashSet<>()));
        for (StoreTabBean tab : arrangeTabs(channels)) {
            if (tab == null || !tab.isShow()) {
                continue;
            }
            if (firstLoad) {
                if (tab.getKey() != null) {
                    seen.add(tab.getKey());
                }
                tab.setIsLight(false);
            } else {
                tab.setIsLight(tab.getKey() != null && !seen.contains(tab.getKey()));
            }
            result.add(tab);
        }
        if (firstLoad) {
            prefs.edit().putStringSet(seenKey, seen).apply();
        }
        tabs = result;
        return result;
    }

    /**
     * All tabs of the navigation in the user's order, each shown or not as the user set it.
     * Pinned tabs (is_top) keep the server's place and stay shown; the others follow the saved
     * order, and tabs the user has not arranged yet come after them in the server's order.
     */
    public List<StoreTabBean> arrangeTabs(List<StoreTabBean> channels) {
        ArrayList<StoreTabBean> result = new ArrayList<>();
        if (channels == null) {
            return result;
        }
        SharedPreferences prefs = prefs();
        List<String> order = new ArrayList<>();
        for (String key : prefs.getString(KEY_ORDER + channelType, "").split("\n")) {
            if (!key.isEmpty()) {
                order.add(key);
            }
        }
        Set<String> hidden = prefs.getStringSet(KEY_HIDDEN + channelType, new HashSet<>());
        ArrayList<StoreTabBean> movable = new ArrayList<>();
        for (StoreTabBean tab : channels) {
            if (tab == null) {
                continue;
            }
            tab.setIsShow(tab.isTop() || tab.getKey() == null || !hidden.contains(tab.getKey()));
            if (!tab.isTop()) {
                movable.add(tab);
            }
        }
        ArrayList<StoreTabBean> arranged = new ArrayList<>();
        for (String key : order) {
            for (StoreTabBean tab : movable) {
                if (key.equals(tab.getKey()) && !arranged.contains(tab)) {
                    arranged.add(tab);
                }
            }
        }
        for (StoreTabBean tab : movable) {
            if (!arranged.contains(tab)) {
                arranged.add(tab);
            }
        }
        int next = 0;
        for (StoreTabBean tab : channels) {
            if (tab != null) {
                result.add(tab.isTop() ? tab : arranged.get(next++));
            }
        }
        return result;
    }

    /**
     * Keeps the order and the on/off switches that the user gave the tabs, and shows the tabs
     * again in that order.
     */
    public void saveTabOrder(List<StoreTabBean> arranged) {
        StringBuilder order = new StringBuilder();
        Set<String> hidden = new HashSet<>();
        for (StoreTabBean tab : arranged) {
            if (tab.getKey() == null) {
                continue;
            }
            order.append(tab.getKey()).append('\n');
            if (!tab.isShow() && !tab.isTop()) {
                hidden.add(tab.getKey());
            }
        }
        prefs().edit().putString(KEY_ORDER + channelType, order.toString())
                .putStringSet(KEY_HIDDEN + channelType, hidden).apply();
        if (homePage != null) {
            view.showHomePage(homePage);
        }
    }

    /**
     * The user opened the tab at position: it is no longer new.
     */
    public void markTabRead(String name, int position) {
        if (tabs == null || position < 0 || position >= tabs.size()) {
            return;
        }
        StoreTabBean tab = tabs.get(position);
        tab.setIsLight(false);
        if (tab.getKey() == null) {
            return;
        }
        SharedPreferences prefs = prefs();
        String seenKey = KEY_SEEN + channelType;
        Set<String> seen = new HashSet<>(prefs.getStringSet(seenKey, new HashSet<>()));
        seen.add(tab.getKey());
        prefs.edit().putStringSet(seenKey, seen).apply();
    }

    /**
     * The key of the tab at position, for statistics; "" when there is no such tab.
     */
    public String getTabTag(int position) {
        if (tabs == null || position < 0 || position >= tabs.size() || tabs.get(position).getKey() == null) {
            return "";
        }
        return tabs.get(position).getKey();
    }

    /**
     * The sections of the navigation's first channel when the navigation came with them
     * ({"data": [...]} beside "nav"), for the tab of that channel wherever the user put it, so it
     * shows without a request of its own; null for every other tab.
     */
    public String getChannelData(int position) {
        if (homePage == null || homePage.getFirstOriJson() == null
                || tabs.get(position) != homePage.getChannels().get(0)) {
            return null;
        }
        try {
            JSONObject body = new JSONObject(homePage.getFirstOriJson());
            return body.has("data") ? body.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The tabs shown, handed to the tab pages.
     */
    public ArrayList<StoreTabBean> getNavData() {
        return tabs;
    }

    private static SharedPreferences prefs() {
        return APP.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
