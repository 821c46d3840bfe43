package com.torbedor.iReader.app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;

import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.read.R;

import java.util.ArrayList;

import book.BookSource;

/**
 * Definitions of the app's menus, tab strips and button rows, and the height of the status bar
 * that full-screen pages leave room for.
 */
public class IMenu {

    /**
     * Height of the system status bar in pixels (0 when the system defines none).
     */
    public static int MENU_HEAD_HEI = readStatusBarHeight();

    /**
     * Ids of the local file/book item menu. ActivityLocalBook compares the picked id with these
     * exact values.
     */
    private static final int MENU_LOCAL_ADD_SHELF = 2131821575;
    private static final int MENU_LOCAL_DELETE = 2131821576;
    private static final int MENU_LOCAL_SHARE = 2131821577;

    private static int readStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getIMenuHeadHei() {
        return MENU_HEAD_HEI;
    }

    /**
     * Label followed by the count in brackets, the count highlighted, e.g. "Move (3)".
     */
    public static Spanned file2ShelfHTML(String label, int count) {
        return Html.fromHtml(label + "(<font color=\"#E8554D\">" + count + "</font>)");
    }

    /**
     * Tabs of the custom colour window: page 0 font colour, page 1 background colour.
     */
    public static ArrayList<Aliquot> initReadCustomTab() {
        ArrayList<Aliquot> list = new ArrayList<>();
        list.add(new Aliquot(0, APP.getString(R.string.read_custom_font_color), 0));
        list.add(new Aliquot(1, APP.getString(R.string.read_custom_bg_color), 1));
        return list;
    }

    /**
     * Page-turn effects. The id is what analytics reports (3 none, 4 simulation, 5 cover, 6
     * slide) and the value is the effect mode (0 none, 1 simulation, 2 cover, 3 slide). The slide
     * effect is offered only when the book supports scroll reading.
     */
    public static ArrayList<Aliquot> initAliquotPageTurnEffect(boolean supportScroll) {
        ArrayList<Aliquot> list = new ArrayList<>();
        list.add(new Aliquot(3, APP.getString(R.string.pageturn_effect_null), 0));
        list.add(new Aliquot(4, APP.getString(R.string.pageturn_effect_page), 1));
        list.add(new Aliquot(5, APP.getString(R.string.pageturn_effect_full), 2));
        if (supportScroll) {
            list.add(new Aliquot(6, APP.getString(R.string.pageturn_effect_scroll), 3));
        }
        return list;
    }

    /**
     * Kinds of error a reader can report on a selected passage; the value is the reported type.
     */
    public static ArrayList<Aliquot> initAliquotError() {
        ArrayList<Aliquot> list = new ArrayList<>();
        list.add(new Aliquot(1, APP.getString(R.string.read_error_typo), 1));
        list.add(new Aliquot(2, APP.getString(R.string.read_error_missing), 2));
        list.add(new Aliquot(3, APP.getString(R.string.read_error_layout), 3));
        list.add(new Aliquot(4, APP.getString(R.string.read_error_other), 4));
        return list;
    }

    /**
     * Tabs of the import screen: 0 the scanned book list, 1 the folder browser.
     */
    public static ArrayList<Aliquot> initLocalFileTab() {
        ArrayList<Aliquot> list = new ArrayList<>();
        list.add(new Aliquot(0, APP.getString(R.string.file_smart_import), 0));
        list.add(new Aliquot(1, APP.getString(R.string.file_my_directory), 1));
        return list;
    }

    /**
     * Sort orders of the scanned book list: 1 name, 2 time, 3 size.
     */
    public static ArrayList<Aliquot> initBookSortPageLeft() {
        return sortMenu();
    }

    /**
     * Sort orders of the folder browser: 1 name, 2 time, 3 size.
     */
    public static ArrayList<Aliquot> initBookSortPageRight() {
        return sortMenu();
    }

    private static ArrayList<Aliquot> sortMenu() {
        ArrayList<Aliquot> list = new ArrayList<>();
        list.add(new Aliquot(1, APP.getString(R.string.sort_by_name), 1));
        list.add(new Aliquot(2, APP.getString(R.string.sort_by_time), 2));
        list.add(new Aliquot(3, APP.getString(R.string.sort_by_size), 3));
        return list;
    }

    /**
     * Avatar sources: 1 camera, 2 album.
     */
    public static ArrayList<Aliquot> initIconButton() {
        ArrayList<Aliquot> list = new ArrayList<>();
        list.add(new Aliquot(1, APP.getString(R.string.upload_icon_camera), 1));
        list.add(new Aliquot(2, APP.getString(R.string.upload_icon_album), 2));
        return list;
    }

    /**
     * Item menu of the import screen: add to shelf (disabled when addEnabled is false), share,
     * delete.
     */
    public static ArrayList<Aliquot> initAliquotMenuLocal(boolean addEnabled) {
        ArrayList<Aliquot> list = new ArrayList<>();
        Aliquot add = new Aliquot(MENU_LOCAL_ADD_SHELF, APP.getString(R.string.file_add_to_shelf), 0);
        add.mEnable = addEnabled;
        list.add(add);
        list.add(new Aliquot(MENU_LOCAL_SHARE, APP.getString(R.string.public_share), 0));
        list.add(new Aliquot(MENU_LOCAL_DELETE, APP.getString(R.string.public_remove), 0));
        return list;
    }

    /**
     * Bottom bar of the shelf edit mode: 0 delete, 1 move to a class, 2 share, 3 select all.
     */
    public static ArrayList<Aliquot> initModuleBookShelfEidt() {
        ArrayList<Aliquot> list = new ArrayList<>();
        list.add(new Aliquot(1, APP.getString(R.string.public_remove), 0));
        list.add(new Aliquot(2, APP.getString(R.string.Classification_move), 1));
        list.add(new Aliquot(3, APP.getString(R.string.public_share), 2));
        list.add(new Aliquot(4, APP.getString(R.string.public_select_all), 3));
        return list;
    }

    /**
     * Bottom menu of the reader: 5 catalog, 2 brightness, 1 reading settings, 6 read mode (page
     * effect, auto scroll, screen direction), 9 listen; landscape has room for 3 layout settings
     * as well.
     */
    public static ArrayList<MenuItem> initReadMenu(Context context, BookSource bookSource, boolean isPortrait) {
        ArrayList<MenuItem> list = new ArrayList<>();
        list.add(new MenuItem(context.getString(R.string.read_menu_catalog), R.drawable.menu_read_catalog, 5));
        list.add(new MenuItem(context.getString(R.string.read_menu_bright), R.drawable.menu_read_bright, 2));
        list.add(new MenuItem(context.getString(R.string.read_menu_setting), R.drawable.menu_read_setting, 1));
        if (!isPortrait) {
            list.add(new MenuItem(context.getString(R.string.read_menu_layout), R.drawable.menu_read_layout, 3));
        }
        list.add(new MenuItem(context.getString(R.string.read_menu_mode), R.drawable.menu_read_mode, 6));
        list.add(new MenuItem(context.getString(R.string.read_menu_tts), R.drawable.menu_read_tts, 9));
        return list;
    }

    /**
     * The reader's "more" menu: 20 search, 33 book detail, 23 add to a book list, 25 reward, 19
     * share, 1 more fonts, 7 settings. Entries that need an online book are left out when the book
     * has no id; the icons follow day or night mode.
     */
    public static ArrayList<MenuItem> initReadMoreMenu(boolean isDayMode, boolean withShare, boolean hasBookId) {
        ArrayList<MenuItem> list = new ArrayList<>();
        list.add(new MenuItem(APP.getString(R.string.read_more_search),
                isDayMode ? R.drawable.read_more_search : R.drawable.read_more_search_night, 20));
        if (hasBookId) {
            list.add(new MenuItem(APP.getString(R.string.read_more_book_detail),
                    isDayMode ? R.drawable.read_more_detail : R.drawable.read_more_detail_night, 33));
            list.add(new MenuItem(APP.getString(R.string.read_more_add_booklist),
                    isDayMode ? R.drawable.read_more_booklist : R.drawable.read_more_booklist_night, 23));
            list.add(new MenuItem(APP.getString(R.string.read_more_reward),
                    isDayMode ? R.drawable.read_more_reward : R.drawable.read_more_reward_night, 25));
        }
        if (withShare) {
            list.add(new MenuItem(APP.getString(R.string.read_share),
                    isDayMode ? R.drawable.read_more_share : R.drawable.read_more_share_night, 19));
        }
        list.add(new MenuItem(APP.getString(R.string.read_more_fonts),
                isDayMode ? R.drawable.read_more_fonts : R.drawable.read_more_fonts_night, 1));
        list.add(new MenuItem(APP.getString(R.string.read_more_setting),
                isDayMode ? R.drawable.read_more_setting : R.drawable.read_more_setting_night, 7));
        return list;
    }

    /**
     * Long-press menu on an in-book image link: 2 opens the link in the app, 7 in a browser.
     */
    public static ArrayList<MenuItem> initReadLongImage() {
        ArrayList<MenuItem> list = new ArrayList<>();
        list.add(new MenuItem(APP.getString(R.string.read_open_link), 0, 2));
        list.add(new MenuItem(APP.getString(R.string.read_open_link_browser), 0, 7));
        return list;
    }
}
