package com.torbedor.iReader.nativeBookStore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.FragmentActivityBase;
import com.torbedor.iReader.home.fragment.HomeFoundFragment;
import com.torbedor.iReader.nativeBookStore.fragment.BookDetailFragment;
import com.torbedor.iReader.nativeBookStore.fragment.BookStoreFragmentBase;
import com.torbedor.iReader.nativeBookStore.fragment.CategoryHomeFragment;
import com.torbedor.iReader.nativeBookStore.fragment.DetailCommentFragment;
import com.torbedor.iReader.nativeBookStore.fragment.HomeCartoonView;
import com.torbedor.iReader.nativeBookStore.fragment.HomePage;
import com.torbedor.iReader.nativeBookStore.fragment.MoreListFragment;
import com.torbedor.iReader.nativeBookStore.fragment.SingleCommentDetailFragment;
import com.torbedor.iReader.nativeBookStore.fragment.StoreChannelView;
import com.torbedor.iReader.nativeBookStore.model.BookEntity;
import com.torbedor.read.R;
import com.torbedor.read.kt.fragment.CategoryDetailFragment2;
import com.torbedor.read.kt.fragment.MoreBooksTagFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the book store pages and keeps track of them.
 * <p>
 * A page is opened by its type number: every page opened this way gets its own
 * {@link BookStoreMainActivity}, and Back closes that activity again. The types are
 * 1 book detail, 2 comment list, 3 book list of a category, 4 category detail, 5 store home,
 * 6 channel, 7 book list of a section or rank, 8 and 13 activity list, 9 single comment,
 * 11 subject list, 12 subject detail, 14 the discover page, 17 book list of a tag.
 * <p>
 * Every store page registers itself while it exists. The page resumed last and still shown is
 * the current page: its tag, its key events and its statistics screen name are what the hosts
 * ask for. Messages of the store activities go to the pages opened here.
 */
public class BookStoreFragmentManager {

    /** Intent extra of BookStoreMainActivity: the page type to show. */
    public static final String KEY_TYPE = "type";
    /** Intent extra of BookStoreMainActivity: Back leads to the home screen when nothing is below. */
    public static final String KEY_NEED_BACK_ACTION = "needBackAction";
    /** Page type of the discover page (HomeFoundFragment), opened from the "me" tab. */
    public static final int TYPE_DISCOVER = 14;

    private static final BookStoreFragmentManager INSTANCE = new BookStoreFragmentManager();

    /** Live store pages, ordered by their last resume (the latest last). */
    private final List<BookStoreFragmentBase> pages = new ArrayList<>();
    /** Pages created here for a store activity. */
    private final List<BookStoreFragmentBase> openedPages = new ArrayList<>();
    /** Number of store activities open (BookStoreMainActivity, ActivityCommentDetail). */
    private int activityLevel;
    private String currentScreen;

    public static BookStoreFragmentManager getInstance() {
        return INSTANCE;
    }

    /** Called when the home screen starts: no store activity and no screen name yet. */
    public void init() {
        activityLevel = 0;
        currentScreen = null;
    }

    /** Called when the home screen goes away: forgets every page. */
    public void release() {
        pages.clear();
        openedPages.clear();
        currentScreen = null;
    }

    /** Parameters of the store page shown in the home screen's store tab. */
    public Bundle getDefaultParams() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBookShelfStore", true);
        bundle.putBoolean("isSinglePage", false);
        return bundle;
    }

    public void register(BookStoreFragmentBase page) {
        if (!pages.contains(page)) {
            pages.add(page);
        }
    }

    public void unregister(BookStoreFragmentBase page) {
        pages.remove(page);
        openedPages.remove(page);
    }

    public void onPageResumed(BookStoreFragmentBase page) {
        pages.remove(page);
        pages.add(page);
    }

    /**
     * The latest resumed page that is on screen, or else the latest registered one.
     */
    public BookStoreFragmentBase getCurrentFragment() {
        for (int i = pages.size() - 1; i >= 0; i--) {
            BookStoreFragmentBase page = pages.get(i);
            if (page.isResumed() && page.getUserVisibleHint() && page.isCurrentPage()) {
                return page;
            }
        }
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public String getCurrentTag() {
        BookStoreFragmentBase page = getCurrentFragment();
        return page == null ? null : page.getFragmentTag();
    }

    public int getCurrentLevel() {
        return activityLevel;
    }

    public void onActivityCreate() {
        activityLevel++;
    }

    public void onActivityFinish() {
        if (activityLevel > 0) {
            activityLevel--;
        }
    }

    public String getCurrentScreen() {
        if (currentScreen == null) {
            BookStoreFragmentBase page = getCurrentFragment();
            return page == null ? null : page.getStatsPageName();
        }
        return currentScreen;
    }

    public void setCurrentScreen(String screen) {
        currentScreen = screen;
    }

    /**
     * Gives a key to the current page when that page is a store page of its own (opened here or
     * nested in a store page). A top-level page of another host gets its keys from that host.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        BookStoreFragmentBase page = getCurrentFragment();
        if (page == null || page.getActivity() == null) {
            return false;
        }
        if (page.getParentFragment() == null && !openedPages.contains(page)) {
            return false;
        }
        return page.onKeyDown(keyCode, event);
    }

    /**
     * Passes a message to the pages opened here (each passes it on to its nested pages).
     */
    public void handleMessage(Message msg) {
        for (BookStoreFragmentBase page : new ArrayList<>(openedPages)) {
            page.handleMessage(msg);
        }
    }

    /**
     * Creates the page of the given type with the given arguments, for a store activity.
     * Returns null for an unknown type.
     */
    public BookStoreFragmentBase createFragment(int type, Bundle args) {
        BookStoreFragmentBase page;
        switch (type) {
            case 1:
                page = new BookDetailFragment();
                break;
            case 2:
                page = new DetailCommentFragment();
                break;
            case 3:
                page = new CategoryHomeFragment();
                break;
            case 4:
                page = new CategoryDetailFragment2();
                break;
            case 5:
                page = new HomeCartoonView();
                break;
            case 6:
            case 12:
                page = new StoreChannelView();
                break;
            case 7:
                page = new MoreListFragment();
                break;
            case 8:
            case 11:
            case 13:
                page = new HomePage();
                break;
            case 9:
                page = new SingleCommentDetailFragment();
                break;
            case TYPE_DISCOVER:
                page = new HomeFoundFragment();
                break;
            case 17:
                page = new MoreBooksTagFragment();
                break;
            default:
                return null;
        }
        page.setArguments(args == null ? new Bundle() : new Bundle(args));
        page.setLevel(activityLevel);
        openedPages.add(page);
        return page;
    }

    public void startFragment(int type, Bundle bundle) {
        openFragment(type, bundle, true);
    }

    /**
     * Opens a page in a store activity of its own.
     */
    public void openFragment(int type, Bundle bundle, boolean withAnim) {
        Activity activity = APP.getCurrActivity();
        Context context = activity != null ? activity : APP.getAppContext();
        Intent intent = new Intent(context, BookStoreMainActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(KEY_TYPE, type);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        activity.startActivity(intent);
        if (withAnim) {
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Opens a page from a link. With needBackAction, Back from that page leads to the home screen
     * when the page was opened with nothing below it.
     */
    public void show(int type, Bundle bundle, boolean needBackAction) {
        Bundle args = bundle == null ? new Bundle() : bundle;
        args.putBoolean(KEY_NEED_BACK_ACTION, needBackAction);
        openFragment(type, args, true);
    }

    /**
     * Puts a page into a container of the current activity, on the back stack.
     */
    public void startFragment(int containerId, Fragment fragment) {
        FragmentManager fm = currentFragmentManager();
        if (fm == null) {
            return;
        }
        fm.beginTransaction()
                .replace(containerId, fragment, tagOf(fragment))
                .addToBackStack(tagOf(fragment))
                .commitAllowingStateLoss();
    }

    /**
     * Puts a page into a container of the current activity, replacing what it showed.
     */
    public void showFragment(int containerId, Fragment fragment) {
        FragmentManager fm = currentFragmentManager();
        if (fm == null) {
            return;
        }
        fm.beginTransaction()
                .replace(containerId, fragment, tagOf(fragment))
                .commitAllowingStateLoss();
    }

    public void showBookDetail(BookEntity entity, View view, boolean animate) {
        String author = entity.getExt() == null ? null : entity.getExt().getAuthor();
        boolean krForbid = entity.getExt() != null && entity.getExt().isKrForbid();
        openBookDetail(entity.getValue(), entity.getImage(), entity.getText(), author, krForbid,
                entity.getPrePageInfo(), entity.isCartoon() ? null : view, animate);
    }

    public void openBookDetail(String bookId, String cover, String name, String author, boolean krForbid, View view) {
        openBookDetail(bookId, cover, name, author, krForbid, null, view, true);
    }

    public void openBookDetail(String bookId, String cover, String name, String author, boolean krForbid,
                               String track, View view) {
        openBookDetail(bookId, cover, name, author, krForbid, track, view, true);
    }

    /**
     * Opens the detail page of a book. The cover view, when given, tells the page where the
     * cover came from on screen.
     */
    public void openBookDetail(String bookId, String cover, String name, String author, boolean krForbid,
                               String track, View view, boolean withAnim) {
        Bundle bundle = new Bundle();
        bundle.putString(BookDetailFragment.BOOK_ID_KEY, bookId);
        bundle.putString(BookDetailFragment.COVER_PATH_KEY, cover);
        bundle.putString(BookDetailFragment.BOOK_NAME_KEY, name);
        bundle.putString(BookDetailFragment.AUTHOR_KEY, author);
        bundle.putBoolean(BookDetailFragment.KR_FORBID_KEY, krForbid);
        if (track != null) {
            bundle.putString("PrePageInfo", track);
        }
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            bundle.putInt(BookDetailFragment.COVER_FROM_LEFT_KEY, location[0]);
            bundle.putInt(BookDetailFragment.COVER_FROM_TOP_KEY, location[1]);
            bundle.putInt(BookDetailFragment.COVER_FROM_WIDTH_KEY, view.getWidth());
            bundle.putInt(BookDetailFragment.COVER_FROM_HEIGHT_KEY, view.getHeight());
        }
        openFragment(1, bundle, withAnim);
    }

    public void goBack() {
        goBack(true);
    }

    public void popFragment() {
        goBack(true);
    }

    /**
     * Leaves the current store page: pops the current activity's back stack when it holds more
     * than one page, otherwise closes the store activity.
     */
    public void goBack(boolean withAnim) {
        Activity activity = APP.getCurrActivity();
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count > 1) {
            fm.popBackStack();
            return;
        }
        if (activity instanceof BookStoreMainActivity || count == 1) {
            if (!withAnim && activity instanceof FragmentActivityBase) {
                ((FragmentActivityBase) activity).finishNoAnim();
            } else {
                activity.finish();
            }
        }
    }

    /**
     * The activity created last: the one whose container a page is put in, even while it is
     * still being created and not yet the current activity.
     */
    private FragmentManager currentFragmentManager() {
        Activity activity = null;
        synchronized (APP.activityStack) {
            if (!APP.activityStack.isEmpty()) {
                activity = APP.activityStack.get(APP.activityStack.size() - 1);
            }
        }
        if (activity == null) {
            activity = APP.getCurrActivity();
        }
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return null;
        }
        return ((FragmentActivity) activity).getSupportFragmentManager();
    }

    private static String tagOf(Fragment fragment) {
        if (fragment instanceof BookStoreFragmentBase) {
            return ((BookStoreFragmentBase) fragment).getFragmentTag();
        }
        return fragment.getClass().getSimpleName();
    }
}
