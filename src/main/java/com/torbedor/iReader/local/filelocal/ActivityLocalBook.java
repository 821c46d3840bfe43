/*
 * Import screen with two swipeable pages. Page 0 lists book files found by a background scan run
 * through BookOperator. Page 1 browses storage one folder at a time through LocalFileManager. Both
 * pages share one bottom multi-select bar, one pair of progress dialogs and the selection counts
 * that onHandleMessage receives from the adapters. Adding, opening, deleting or sharing an item on
 * one page is copied by path onto the matching entry of the other page, so both lists agree about
 * what is on the shelf. The shown folder and its root are saved to preferences in finish and
 * restored in initAdapters, and items opened in a viewer are checked against the database in
 * onResume.
 */
package com.torbedor.iReader.local.filelocal;

import app.common.BookFile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.bookshelf2.BookOperator;
import app.bookshelf2.BookRecord;
import app.bookshelf2.BookScanState;
import app.bookshelf2.DirectoryDialog;
import app.bookshelf2.FileBrowserAdapter;
import app.bookshelf2.LetterIndexAdapter;
import app.bookshelf2.SearchDialog;
import app.bookshelf2.SearchPickerAdapter;

import app.filebrowser.FileComparators;
import app.filebrowser.FileListAdapter;
import app.filebrowser.FileLetterIndexView;
import app.filebrowser.FileScanTask;
import app.filebrowser.FileStorageUtil;
import app.filebrowser.LocalFileManager;
import app.filebrowser.StorageInfo;

import app.filebrowser2.FileIndexLoader;
import app.filebrowser2.FileNameFilter;

import app.bookshelf.adapter.PluginInstaller2;

import app.invite.InviteHelper;

import app.popup2.LocalPathPopup;

import app.ui.dialog.TextDialog;

import app.view.BasePopupWindow2;

import office.BookOpenHelper;

import plugin.PdfPluginHelper;

import tabs.TabUtil;

import analytics.EventParams;

import util.StringUtil;

import app.plugin.PluginSwitch;

import com.google.android.material.tabs.TabLayout;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.local.fileindex.FileIndexListView;
import com.torbedor.iReader.local.ui.AdapterViewPager;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_HTML;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.SDCARD;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.dialog.ZYContextMenu;
import com.torbedor.iReader.ui.extension.pop.ZYMenuPopWindow;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.read.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 类说明 ：本地文件管理界面
 *
 */

public class ActivityLocalBook extends ActivityBase {

    /**
     * Also sent as the screen name from onResume.
     */
    public static final String TAG = "ActivityLocalBook";

    /**
     * Page roots inflated in initViews. bookTabView becomes pager page 0 and fileTabView page 1,
     * so the pager index and currentTab always mean the same page.
     */
    public View fileTabView;
    public FileLocalListView fileListView;
    public FileListAdapter fileAdapter;
    public View bookTabView;
    public FileIndexListView bookListView;
    public FileBrowserAdapter bookAdapter;
    /**
     * Bottom-bar controls shared by both pages, all wired to multiSelectClickListener.
     * updateBookBottomBar and updateFileBottomBar set their enabled state and labels from the
     * count of the visible page.
     */
    public TextView checkAllButton;
    public View deleteButton;
    public TextView addButton;
    public TextView selectedCountText;
    public View unselectButton;
    /**
     * Letter-index dialogs, one per page. Each dismiss listener sets its field back to null, so a
     * non-null value means a dialog was built and may still be on screen.
     */
    public DirectoryDialog bookDirectoryDialog;
    public DirectoryDialog fileDirectoryDialog;
    /**
     * Latest scan results for page 0 and folder entries for page 1. The add, delete, share and
     * resume code walks these lists and compares paths to keep the two pages in step.
     */
    public ArrayList<BookRecord> bookList;
    public ArrayList<BookFile> fileList;
    /**
     * Progress dialogs reused across operations. deleteDialog also shows progress for book
     * imports. Dismissing either one resets the busy flags on the manager its show method names.
     */
    public TextDialog deleteDialog;
    public TextDialog addDialog;
    public TabLayout tabLayout;
    public ZYViewPager viewPager;
    /**
     * 0 for the scanned-book page, 1 for the folder page. It is read by nearly every handler, so
     * it must change before updateBottomBar runs.
     */
    public int currentTab;
    public TextView loadingText;
    public TextView noDataText;
    /**
     * Set after an item is opened in a viewer from page 0 or page 1. markAddedItems clears the
     * flag on the next resume after asking the database whether the book reached the shelf.
     */
    public boolean pendingBookAdd = false;
    public boolean pendingFileAdd = false;

    /**
     * Selection counts taken from handler messages in onHandleMessage. Only the count that belongs
     * to currentTab drives the bottom bar and multi-select mode.
     */
    public int bookSelectedCount;
    public int fileSelectedCount;
    /**
     * The item last tapped or long-pressed on each page. The item menu, context menu, share
     * actions, resetSelectionState and markAddedItems act on these fields, not on the tapped view.
     */
    public BookRecord selectedBook;
    public BookFile selectedFile;
    /**
     * Storage roots listed while pathState.selected is true. A root picked from that list becomes
     * rootPath.
     */
    public String[] rootPaths;
    public LinearLayout fileHeadLayout;
    public TextView pathText;
    public TextView backText;
    /**
     * path is the text shown above the folder list (storageCardName plus the route from rootPath).
     * label is the absolute folder being listed. selected is true when the list shows storage
     * roots instead of a folder.
     */
    public StorageInfo pathState;
    /**
     * 搜索工具栏
     */
    public View searchTopContent;
    /**
     * Shown together with searchTopContent in place of the title bar while multi-select mode is
     * on.
     */
    public View searchBottomContent;

    // 标准顶部标题栏
    public ZYTitleBar titleBar;
    // 是否处于多选/操作模式
    public boolean multiSelectMode;
    // 搜索对话框
    public SearchDialog searchDialog;
    /**
     * Extension list. initAdapters fills it with FileNameFilter.ALL_BOOK_EXTENSIONS when it is
     * still null or empty.
     */
    public String[] defaultPaths;

    /**
     * Storage root that relative display paths are measured from. An empty string goes with the
     * roots list. finish saves it under LastlocalRootPath.
     */
    public String rootPath = "";
    /**
     * File name passed in by the caller. The file adapter gets it at creation, and each folder
     * scan positions the list near the first entry with that name. navigateUp clears it once the
     * user leaves the folder.
     */
    public String bookName;
    // 按钮点击事件
    public View.OnClickListener multiSelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Page 0 actions are refused while BookScanState reports a scan, because the scan
            // listener will replace the book list these actions work on. Page 1 actions stay
            // available.
            if (currentTab == 0 && BookScanState.scanning) {
                APP.showToast(APP.getString(R.string.file_scaning));
                return;
            }
            // Select-all works as a toggle on the visible page's adapter. If every row is already
            // selected it clears them, otherwise it selects all of them.
            if (v.getId() == R.id.local_book_check_all) {
                if (currentTab == 0) {
                    if (bookAdapter.isAllSelected()) {
                        bookAdapter.clearSelectionFlagsAndNotify();
                    } else {
                        bookAdapter.selectAll();
                    }
                } else {
                    if (fileAdapter.isAllChecked()) {
                        fileAdapter.uncheckAll();
                    } else {
                        fileAdapter.checkAll();
                    }
                }
            } else if (v.getId() == R.id.local_book_delete) {
                // Batch delete and add pass the adapter's item list with isMenuTrigger false. The
                // single-item menu in showItemMenu passes true, so the managers can tell the two
                // sources apart.
                if (currentTab == 0) {
                    List<BookRecord> selected = bookAdapter.getItems();
                    deleteBooks((ArrayList<BookRecord>) selected, false);
                } else {
                    List<BookFile> selected = fileAdapter.getItems();
                    deleteFilesImpl((ArrayList<BookFile>) selected, false);
                }
            } else if (v.getId() == R.id.local_book_add) {
                if (currentTab == 0) {
                    List<BookRecord> selected = bookAdapter.getItems();
                    addBooksToShelf((ArrayList<BookRecord>) selected, false);
                } else {
                    List<BookFile> selected = fileAdapter.getItems();
                    addFilesToShelf((ArrayList<BookFile>) selected, false);
                }
            } else if (v.getId() == R.id.local_book_unselect) {
                // Clears the selections on both pages, not only the visible one, then leaves
                // multi-select mode.
                bookAdapter.clearSelection();
                fileAdapter.clearChecked();
                hideMultiSelectBar();
            }
        }
    };
    // 标题栏按钮点击事件
    public View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Search works on the page 0 book list, so it is blocked during a scan, and any book
            // selection is dropped before the dialog opens.
            if (R.id.title_search_icon == v.getId()) {
                BEvent.event("mu0101");
                if (BookScanState.scanning) {
                    APP.showToast(APP.getString(R.string.file_scaning));
                } else {
                    if (bookAdapter != null) {
                        bookAdapter.clearSelection();
                    }
                    showSearchDialog();
                }
            } else if (R.id.title_sort_icon == v.getId()) {
                showSortMenu();
            } else if (R.id.title_invite_icon == v.getId()) {
                InviteHelper.showImportInvite();
                BEvent.gaEvent("share_load", "share_load", null, null);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_browser_list_search);
        String strPath = "";
        Intent i = getIntent();
        if (i != null) {
            Bundle bundle = i.getExtras();
            if (bundle != null) {
                // tab picks the starting page. Path is written under LastlocalNewPath before
                // initAdapters reads that key, so a caller can open the browser at a chosen
                // folder. BookName defaults to an empty string.
                currentTab = bundle.getInt("tab", 0);
                strPath = i.getStringExtra("Path");
                if (!TextUtils.isEmpty(strPath)) {
                    SPHelper.getInstance().setString("LastlocalNewPath", strPath);
                }
                bookName = i.getStringExtra("BookName");
                if (TextUtils.isEmpty(bookName)) {
                    bookName = "";
                }
            }
        }

        // Order matters. initViews finds the views, initAdapters creates pathState and both
        // adapters, and bindListeners installs the scan listener. The branches below use all
        // three, and the listener is in place before showLoadingState can start a scan.
        initViews();
        initAdapters();
        bindListeners();
        // If a scan is already running, only the loading text is shown and its results arrive
        // through the listener from bindListeners. Otherwise showLoadingState empties the list and
        // starts a new scan.
        if (BookScanState.scanning) {
            loadingText.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.INVISIBLE);
            bookListView.setVisibility(View.INVISIBLE);
        } else {
            showLoadingState();
        }
        // selected is set when the stored folder was not readable, so the storage roots are listed
        // instead of scanning a folder. loadFiles(false) scans the restored folder without a
        // refresh.
        if (pathState.selected) {
            loadLocalFiles();
        } else {
            loadFiles(false);
        }
        BEvent.umEvent("page_show", EventParams.of("page_name", "bookself_import_page"));
    }

    /**
     * Must run before initAdapters, which sets the text of pathText and attaches adapters to both
     * list views found here.
     */
    private void initViews() {
        initTitleBar();
        viewPager = (ZYViewPager) findViewById(R.id.viewpager);
        bookTabView = View.inflate(this, R.layout.file_browser_one, null);
        fileTabView = View.inflate(this, R.layout.file_browser_two, null);

        tabLayout = (TabLayout) findViewById(R.id.public_tablayout);
        LOG.I("aliceTest", "mPageTab：" + currentTab);
        // The tab bar is built after currentTab was read from the intent, so the correct tab is
        // highlighted from the start.
        setupTabs(IMenu.initLocalFileTab(), currentTab);

        // Both page layouts use the id file_browser_list_id, so each list must be looked up
        // through its own page view, never through the activity.
        fileListView = (FileLocalListView) fileTabView.findViewById(R.id.file_browser_list_id);
        // Both lists use single choice with smooth and fast scrolling. The letter-index dialogs
        // jump inside them by section position.
        fileListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        fileListView.setSmoothScrollbarEnabled(true);
        fileListView.setFastScrollEnabled(true);

        noDataText = (TextView) bookTabView.findViewById(R.id.tvNotData);
        noDataText.setVisibility(View.INVISIBLE);
        fileHeadLayout = (LinearLayout) fileTabView.findViewById(R.id.file_local_head_fast);
        pathText = (TextView) fileTabView.findViewById(R.id.local_path);
        backText = (TextView) fileTabView.findViewById(R.id.local_back);

        bookListView = (FileIndexListView) bookTabView.findViewById(R.id.file_browser_list_id);
        bookListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        bookListView.setSmoothScrollbarEnabled(true);
        bookListView.setFastScrollEnabled(true);

        loadingText = (TextView) bookTabView.findViewById(R.id.tvLoading);
        checkAllButton = (TextView) findViewById(R.id.local_book_check_all);
        deleteButton = findViewById(R.id.local_book_delete);
        addButton = (TextView) findViewById(R.id.local_book_add);
        selectedCountText = (TextView) findViewById(R.id.local_book_num);
        unselectButton = findViewById(R.id.local_book_unselect);
        searchTopContent = findViewById(R.id.search_edit_top_content);
        searchBottomContent = findViewById(R.id.search_edit_bottom_content);

        checkAllButton.setOnClickListener(multiSelectClickListener);
        deleteButton.setOnClickListener(multiSelectClickListener);
        addButton.setOnClickListener(multiSelectClickListener);
        unselectButton.setOnClickListener(multiSelectClickListener);
        // Both lists are registered for context menus. onCreateContextMenu picks the page by
        // currentTab and reads selectedFile or selectedBook.
        registerForContextMenu(fileListView);
        registerForContextMenu(bookListView);
    }

    private void initTitleBar() {
        titleBar = (ZYTitleBar) findViewById(R.id.public_top);

        titleBar.setTitleText(getResources().getString(R.string.file_import_book));
        titleBar
                .addRightIcon(R.id.title_search_icon, R.drawable.icon_item_title_search, R.string.read_more_search,
                        titleClickListener)
                .addRightIcon(R.id.title_sort_icon, R.drawable.icon_bookshelf_online_sort, R.string.dialog_menu_sort,
                        titleClickListener);
        // The back icon closes the screen from page 0 but moves one folder up on page 1.
        // navigateUp itself finishes when no parent is left to show.
        titleBar.setIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BEvent.event("mu0102");
                if (currentTab == 0) {
                    finish();
                } else {
                    navigateUp();
                }
            }
        });

        // Gives the title and back icon fixed content descriptions so they keep stable labels.
        Util.setContentDesc(titleBar.getTitleView(), "import_books");
        Util.setContentDesc(titleBar.getLeftIconView(), "back_button");

    }

    /**
     * Builds the tab titles from the mContent of each Aliquot and selects the starting tab. A null
     * or empty config returns early and leaves the tab bar as it is.
     */
    private void setupTabs(ArrayList<Aliquot> tabConfig, int position) {
        if (tabConfig == null || tabConfig.size() == 0) {
            return;
        }
        List<String> titles = new ArrayList<>();

        Aliquot p;
        for (int i = 0, n = tabConfig.size(); i < n; i++) {
            p = tabConfig.get(i);
            titles.add(p.mContent);
        }

        TabUtil.setTabs(tabLayout, titles);
        TabUtil.selectTab(tabLayout, position);

        // 设置contentDesc
        if ((position == 0) && tabLayout.getTabCount() == 2) {
            // Content descriptions mark which of exactly two tabs is on. The tab views are the
            // children of the TabLayout's first child. For example, position 1 gives
            // my_directory/off and smart_import/on. Any other tab count gets none.
            Util.setContentDesc(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(0), "my_directory/on");
            Util.setContentDesc(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(1), "smart_import/off");
        } else if ((position == 1) && tabLayout.getTabCount() == 2) {
            Util.setContentDesc(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(0), "my_directory/off");
            Util.setContentDesc(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(1), "smart_import/on");
        }
    }

    /**
     * Restores the last folder from preferences, falling back to the storage roots list, then
     * builds the pager and the empty adapters. The lists are filled later by the scan listener and
     * by loadFiles or loadLocalFiles.
     */
    private void initAdapters() {
        rootPaths = FileStorageUtil.getStoragePaths();
        pathState = new StorageInfo();
        // The defaults are the books directory for the folder and the storage directory for the
        // root. They apply when finish never saved either key.
        String lastNewPath = SPHelper.getInstance().getString("LastlocalNewPath", PATH.getBooksDir());
        rootPath = SPHelper.getInstance().getString("LastlocalRootPath", SDCARD.getStorageDir().toString());
        // A readable saved folder is shown as a folder, with its display text made relative to
        // rootPath. An empty saved root is first replaced by the storage directory so the relative
        // path has a base.
        boolean isValid = FileStorageUtil.isPathReadable(lastNewPath);
        if (isValid) {
            if (TextUtils.isEmpty(rootPath)) {
                rootPath = SDCARD.getStorageDir();
            }
            String route = FileStorageUtil.getRelativePath(rootPath, lastNewPath);
            pathState.path = StorageInfo.storageCardName + route;
            pathState.selected = false;
            pathState.label = lastNewPath;
        } else {
            // An unreadable folder switches to the roots list: selected true, an empty label and
            // an empty rootPath, the same state navigateUp and the path popup fall back to.
            pathState.path = StorageInfo.storageCardName + File.separator;
            pathState.selected = true;
            pathState.label = "";
            rootPath = "";
        }
        pathText.setText(pathState.path);
        if (defaultPaths == null || defaultPaths.length <= 0) {
            defaultPaths = FileNameFilter.ALL_BOOK_EXTENSIONS;
        }

        // 布局：图书 + 文件
        ArrayList<View> listViews = new ArrayList<>();
        listViews.add(bookTabView);
        listViews.add(fileTabView);
        AdapterViewPager adapterViewPager = new AdapterViewPager(listViews);
        viewPager.setAdapter(adapterViewPager);
        // A limit of 2 with two pages keeps both page views alive, so switching tabs does not
        // rebuild either list.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(currentTab);
        // setScrollIndex is kept equal to the current page here and again in onPageSelected.
        viewPager.setScrollIndex(currentTab);
        TabUtil.selectTab(tabLayout, currentTab);
        // 文件列表
        fileAdapter = new FileListAdapter(mHandler, null, bookName);
        fileListView.setAdapter(fileAdapter);
        bookAdapter = new FileBrowserAdapter(null, mHandler, 0);
        bookListView.setAdapter(bookAdapter);
    }

    private void bindListeners() {
        // The scan listener posts to mHandler before touching views. It stores the new list, shows
        // the no-data text for null or empty results, hides the loading text, scrolls to the top
        // and applies the book sort type saved under fileSortTypeIndex, default 2.
        BookScanState.setListener(books -> mHandler.post(() -> {
            bookList = books;
            if (books == null || books.size() == 0) {
                noDataText.setVisibility(View.VISIBLE);
                bookListView.setVisibility(View.INVISIBLE);
            } else {
                noDataText.setVisibility(View.INVISIBLE);
                bookListView.setVisibility(View.VISIBLE);
            }
            loadingText.setVisibility(View.INVISIBLE);
            bookAdapter.replaceItems(bookList);
            bookListView.setSelection(0);
            int r = SPHelper.getInstance().getInt("fileSortTypeIndex", 2);
            bookListView.setSortType(r);
        }));

        viewPager.addOnPageChangeListener(null);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // currentTab must change first, because updateBottomBar reads it to choose whose
                // count to show.
                currentTab = arg0;
                ActivityLocalBook.this.updateBottomBar();
                viewPager.setScrollIndex(currentTab);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // The tab listener moves the pager and refreshes the on/off content descriptions, matching
        // the pattern set in setupTabs.
        TabUtil.bindViewPager(tabLayout, viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                int index = tab.getPosition();
                viewPager.setCurrentItem(index);
                if (index == 0) {
                    Util.setContentDesc(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(0), "my_directory/on");
                    Util.setContentDesc(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(1), "smart_import/off");
                } else if (index == 1) {
                    Util.setContentDesc(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(0), "my_directory/off");
                    Util.setContentDesc(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(1), "smart_import/on");
                }
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {

            }
        });
        // The back text above the folder list also climbs one folder, like the title-bar icon on
        // page 1.
        backText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BEvent.event("mu0102");
                navigateUp();
            }
        });

        // Tapping the path text opens the ancestor popup built by showPathTreePopup.
        pathText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPathTreePopup();
            }
        });

        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps inside the double-click filter window are dropped so one tap cannot open a
                // file twice.
                if (Util.doubleClickFilter(0)) {
                    return;
                }
                selectedFile = ((FileListAdapter) fileListView.getAdapter()).getItem(i);
                // Entries built by loadLocalFiles carry isNew. Picking one makes that storage root
                // the base for later relative paths.
                if (selectedFile.isNew) {
                    rootPath = selectedFile.file.getAbsolutePath();
                }
                // Pending entries open nothing. They only show the letter index when the list has
                // an index loader.
                if (selectedFile.isPending()) {
                    FileIndexLoader indexLoader = fileListView.indexLoader;
                    if (indexLoader != null) {
                        indexLoader.showIndex();
                    }
                } else if (selectedFile.isDirectory()) {
                    // 切换目录
                    boolean isValid = FileStorageUtil.isPathReadable(selectedFile.getPath());
                    // A readable folder becomes the new label, with display text relative to
                    // rootPath, and is scanned with refresh true. An unreadable one only shows a
                    // toast, and the list stays where it was.
                    if (isValid) {
                        String route = FileStorageUtil.getRelativePath(rootPath, selectedFile.getPath());
                        pathState.path = StorageInfo.storageCardName + route;
                        pathState.label = selectedFile.getPath();
                        pathState.selected = false;
                        loadFiles(true);
                    } else {
                        APP.showToast(APP.getString(R.string.file_no_can_read_dir));
                    }
                } else if (selectedFile.isFile()) {
                    // A true result from checkSdcardAvailable stops the open here.
                    if (checkSdcardAvailable()) {
                        return;
                    }
                    // The viewer is chosen by type. CHM and HTML go to the HTML browser, PDF to a
                    // class loaded from the PDF plugin, Office files to BookOpenHelper, and every
                    // other type to the TXT browser.
                    Class<?> clazz = null;
                    if (selectedFile.isChm() || selectedFile.isHtml()) {
                        clazz = Activity_BookBrowser_HTML.class;
                    } else if (selectedFile.isPdf()) {
                        // Without the PDF plugin, the user is prompted to download it and the file
                        // is still imported to the shelf at once.
                        if (!PluginManager.isInstall("pluginwebdiff_pdf")) {
                            LocalFileManager.getInstance().promptPdfDownload(ActivityLocalBook.this);
                            addFileToShelf(selectedFile);
                            return;
                        } else if (PluginSwitch.getInstance().hasPdfUpdate()) {
                            final HashMap<String, String> map = new HashMap<>();
                            String tip = APP.getString(R.string.tip_confirm_update_pdf);
                            APP.showCodedDialog(APP.getString(R.string.tanks_tip), tip,
                                    R.array.alert_btn_d,
                                    (button, checked, data, flags) -> {
                                        if (button == 1) {
                                            if ((Boolean) checked) {
                                                map.put("tg", "1");
                                                PdfPluginHelper.updatePlugin(APP.getCurrActivity());
                                            } else {
                                                map.put("tg", "0");
                                                try {
                                                    PluginManager.loadLastVersionDiffPlugin("pluginwebdiff_pdf");
                                                    Class<?> pdfClass = IreaderApplication.getInstance().getClassLoader().loadClass("com.torbedor.iReader.PDF2.ui.ActivityPDF2");
                                                    LocalFileManager.getInstance().openFile(ActivityLocalBook.this, selectedFile.fileType, selectedFile.getPath(), pdfClass);
                                                    pendingFileAdd = true;
                                                } catch (Throwable e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }, null);
                            addFileToShelf(selectedFile);
                            return;
                        } else {
                            // The PDF viewer class is loaded by name through the application class
                            // loader once the plugin is loaded. Any failure is printed and the tap
                            // ends without opening anything.
                            try {
                                PluginManager.loadLastVersionDiffPlugin("pluginwebdiff_pdf");
                                clazz = IreaderApplication.getInstance().getClassLoader().loadClass("com.torbedor.iReader.PDF2.ui.ActivityPDF2");
                            } catch (Throwable e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    } else if (selectedFile.isOffice()) {
                        // Office files never reach openFile. Without the plugin an install starts.
                        // Otherwise BookOpenHelper opens the path, a failure shows a toast, and
                        // pendingFileAdd is still set so the next resume checks the shelf.
                        if (!PluginFactory.createPlugin("plugin_office").isInstall(0.0, false)) {
                            PluginInstaller2.installOfficePlugin();
                        } else {
                            String path = selectedFile.file.getAbsolutePath();
                            boolean isOk = BookOpenHelper.openOffice(path);
                            if (!isOk) {
                                APP.showToast(R.string.tip_openbook_fail);
                            }
                            pendingFileAdd = true;
                        }
                        return;
                    } else {
                        clazz = Activity_BookBrowser_TXT.class;
                    }
                    // pendingFileAdd makes onResume query the database for this path and mark the
                    // entry as added on both pages.
                    LocalFileManager.getInstance().openFile(ActivityLocalBook.this, selectedFile.fileType, selectedFile.getPath(), clazz);
                    pendingFileAdd = true;
                    // 上报阅读文件GA
                    reportFileLoad(selectedFile);
                }
            }
        });

        fileListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedFile = ((FileListAdapter) fileListView.getAdapter()).getItem(i);
                if (selectedFile != null && !selectedFile.isPending() && !selectedFile.hideMenu && !selectedFile.isPending()) {
                    // The menu's add entry is enabled only for files not yet on the shelf
                    // (isChecked false) that also report isReady.
                    showItemMenu(view, false, !selectedFile.isChecked && selectedFile.isReady());
                }
                return true;
            }
        });

        // The letter label opens an index dialog for the folder list. While one is already
        // showing, the call does nothing.
        fileListView.setListenerLabelCall(() -> {
            if (fileDirectoryDialog != null && fileDirectoryDialog.isShowing()) {
                return;
            }
            if (fileDirectoryDialog == null) {
                // Picking a letter scrolls the list to the section position the index adapter
                // gives for that label, then closes the dialog.
                fileDirectoryDialog = new DirectoryDialog(ActivityLocalBook.this, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (Util.doubleClickFilter(0))
                            return;

                        LetterIndexAdapter letterIndexAdapter = fileDirectoryDialog.getLetterAdapter();

                        String label = (String) letterIndexAdapter.getItem(position);
                        int section = letterIndexAdapter.getSectionPosition(label);

                        fileListView.setSelection(section);

                        fileDirectoryDialog.dismiss();
                    }
                });
                // Dismissal drops the dialog, so the next call builds a new one.
                fileDirectoryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        fileDirectoryDialog = null;
                    }
                });
            }
            // A new index view is built from fileAdapter on every open, so its letters match the
            // folder now listed.
            FileLetterIndexView searchPickerAdapter = new FileLetterIndexView(APP.getAppContext());
            searchPickerAdapter.setAdapter(fileAdapter);
            fileDirectoryDialog.setLetterAdapter(searchPickerAdapter);
            fileDirectoryDialog.show();
        });

        bookListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (Util.doubleClickFilter(0)) {
                    return;
                }
                selectedBook = ((FileBrowserAdapter) bookListView.getAdapter()).getItem(i);
                // Headers react only when the list uses sort type 1, the only type for which they
                // open the index.
                if (selectedBook.isHeader()) {
                    FileIndexListView indexListView = bookListView;
                    if (indexListView.indexLoader != null) {
                        if (indexListView.getSortType() == 1) {
                            bookListView.indexLoader.showIndex();
                        }
                    }
                } else {
                    if (checkSdcardAvailable()) {
                        return;
                    }
                    // Same viewer choice as the folder list, read from BookRecord fields.
                    // pendingBookAdd is set instead of pendingFileAdd, and import goes through
                    // addBookToShelf.
                    Class<?> clazz = null;
                    if (selectedBook.isChm() || selectedBook.isHtml()) {
                        clazz = Activity_BookBrowser_HTML.class;
                    } else if (selectedBook.isPdf()) {
                        if (!PluginManager.isInstall("pluginwebdiff_pdf")) {
                            LocalFileManager.getInstance().promptPdfDownload(ActivityLocalBook.this);
                            addBookToShelf(selectedBook);
                            return;
                        } else if (PluginSwitch.getInstance().hasPdfUpdate()) {
                            final HashMap<String, String> map = new HashMap<>();
                            String tip = APP.getString(R.string.tip_confirm_update_pdf);
                            APP.showCodedDialog(APP.getString(R.string.tanks_tip), tip,
                                    R.array.alert_btn_d,
                                    (button, checked, data, flags) -> {
                                        if (button == 1) {
                                            if ((Boolean) checked) {
                                                map.put("tg", "1");
                                                PdfPluginHelper.updatePlugin(APP.getCurrActivity());
                                            } else {
                                                map.put("tg", "0");
                                                try {
                                                    PluginManager.loadLastVersionDiffPlugin("pluginwebdiff_pdf");
                                                    Class<?> pdfClass = IreaderApplication.getInstance().getClassLoader().loadClass("com.torbedor.iReader.PDF2.ui.ActivityPDF2");
                                                    LocalFileManager.getInstance().openFile(ActivityLocalBook.this, selectedBook.fileType, selectedBook.path, pdfClass);
                                                    pendingBookAdd = true;
                                                } catch (Throwable e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }, null);
                            // As on page 1, the book is imported while the update dialog is still
                            // pending.
                            addBookToShelf(selectedBook);
                            return;
                        } else {
                            try {
                                PluginManager.loadLastVersionDiffPlugin("pluginwebdiff_pdf");
                                clazz = IreaderApplication.getInstance().getClassLoader().loadClass("com.torbedor.iReader.PDF2.ui.ActivityPDF2");
                            } catch (Throwable e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    } else if (selectedBook.isOffice()) {
                        if (!PluginFactory.createPlugin("plugin_office").isInstall(0.0, false)) {
                            PluginInstaller2.installOfficePlugin();
                        } else {
                            String path = selectedBook.path;
                            boolean isOk = BookOpenHelper.openOffice(path);
                            if (!isOk) {
                                APP.showToast(R.string.tip_openbook_fail);
                            }
                            pendingBookAdd = true;
                        }
                        return;
                    } else {
                        clazz = Activity_BookBrowser_TXT.class;
                    }
                    LocalFileManager.getInstance().openFile(ActivityLocalBook.this, selectedBook.fileType, selectedBook.path, clazz);
                    pendingBookAdd = true;
                    // 上报阅读图书GA
                    reportBookLoad(selectedBook);
                }
            }
        });

        bookListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Long press does nothing during a scan. Otherwise headers get no menu, and add is
                // enabled only for books not on the shelf whose format is not 11.
                if (BookScanState.scanning) {
                    APP.showToast(APP.getString(R.string.file_scaning));
                } else {
                    selectedBook = ((FileBrowserAdapter) bookListView.getAdapter()).getItem(i);
                    if (selectedBook != null && !selectedBook.isHeader()) {
                        showItemMenu(view, true, !selectedBook.inShelf && selectedBook.getFormat() != 11);
                    }
                }
                return true;
            }
        });

        bookListView.setListenerLabelCall(() -> {
            // A scan blocks the book index dialog. The dialog follows the folder version: one
            // instance is reused until dismissal sets the field to null.
            if (BookScanState.scanning) {
                APP.showToast(APP.getString(R.string.file_scaning));
                return;
            }
            if (bookDirectoryDialog == null || !bookDirectoryDialog.isShowing()) {
                if (bookDirectoryDialog == null) {
                    bookDirectoryDialog = new DirectoryDialog(ActivityLocalBook.this, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (Util.doubleClickFilter(0))
                                return;
                            LetterIndexAdapter letterIndexAdapter = bookDirectoryDialog.getLetterAdapter();
                            String label = (String) letterIndexAdapter.getItem(position);
                            final int section = letterIndexAdapter.getSectionPosition(label);
                            bookDirectoryDialog.dismiss();
                            bookListView.setSelection(section);
                        }
                    });
                    bookDirectoryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            bookDirectoryDialog = null;
                        }
                    });
                }
                // The picker reads its letters from bookAdapter and is rebuilt on every open.
                SearchPickerAdapter searchPickerAdapter = new SearchPickerAdapter(IreaderApplication.getInstance());
                searchPickerAdapter.setAdapter(bookAdapter);
                bookDirectoryDialog.setLetterAdapter(searchPickerAdapter);
                bookDirectoryDialog.show();
            }
        });

    }

    @Override
    public void finish() {
        // Saves the folder and root that initAdapters reads next time. From the roots list, both
        // saved values are empty strings.
        String currentPath = pathState.label;
        SPHelper.getInstance().setString("LastlocalNewPath", currentPath);
        SPHelper.getInstance().setString("LastlocalRootPath", rootPath);
        // Removing the scan listener stops a late scan result from posting into this closed
        // screen.
        BookScanState.setListener(null);
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void finishNoAnim() {
        // finish applies the slide animation. The zero override after it replaces that with none.
        finish();
        Util.overridePendingTransition(this, 0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored under the same key the intent uses for the starting tab.
            outState.putInt("tab", currentTab);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BEvent.umOnPageStart("bookself_import_native_page");
        BEvent.umOnPageResume(this);
        try {
            // When the card is reported unavailable, both lists are emptied. When no storage
            // exists, both counts drop to zero and the bar is redrawn.
            if (!Util.getSDCardState()) {
                fileAdapter.setItems(null);
                fileAdapter.notifyDataSetChanged();
                bookAdapter.replaceItems(null);
            }
            if (!SDCARD.hasStorage()) {
                bookSelectedCount = 0;
                fileSelectedCount = 0;
                updateBottomBar();
            }
            // Picks up items opened in a viewer, or added from the search dialog, while this
            // screen was paused.
            markAddedItems();
            BEvent.gaSendScreen(TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Page 1: pending entries get nothing, folders offer to become the local path, files get
        // the item menu. Page 0: headers get nothing, books get the item menu, with the same add
        // rules as the long-press handlers.
        switch (currentTab) {
            case 1:
                if (selectedFile == null) {
                    return;
                }
                if (selectedFile.isPending()) {
                    return;
                }
                if (selectedFile.isDirectory()) {
                    LocalFileManager.getInstance().promptSetLocalPath(ActivityLocalBook.this, selectedFile.getPath());
                } else {
                    showItemMenu(v, false, !selectedFile.isChecked && selectedFile.isReady());
                }
                break;

            case 0:
                if (selectedBook == null) {
                    return;
                }
                if (selectedBook.isHeader()) {
                    return;
                }
                showItemMenu(v, true, !selectedBook.inShelf && selectedBook.getFormat() != 11);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BEvent.umOnPageEnd("bookself_import_native_page");
        BEvent.umOnPagePause(ActivityLocalBook.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A single placeholder item lets the options menu be requested at all. onMenuOpened then
        // shows the sort menu.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Returning false keeps the system menu from opening, so only the custom sort menu
        // appears.
        showSortMenu();
        return false;
    }

    /**
     * 初次显示时调用
     */
    private void showLoadingState() {
        // Resets page 0 to an empty loading state and zeroes its count before asking BookOperator
        // to scan. The results come back through the listener from bindListeners.
        loadingText.setVisibility(View.VISIBLE);
        bookListView.setVisibility(View.INVISIBLE);
        noDataText.setVisibility(View.INVISIBLE);
        bookList = null;
        bookAdapter.replaceItems((ArrayList<BookRecord>) null);
        bookSelectedCount = 0;
        updateBottomBar();
        BookOperator.getInstance().scanBooks();
    }

    private void loadFiles(boolean refresh) {
        // The count is reset before scanning because the old folder's selection leaves with its
        // entries. The label is the folder scanned, and the path text is refreshed first.
        fileSelectedCount = 0;
        updateBottomBar();
        pathText.setText(pathState.path);

        // refresh is passed through to the scan. onCreate passes false, and every folder change
        // passes true.
        LocalFileManager.getInstance().startScan(pathState.label, mHandler, new FileScanTask.ScanListener() {

            @Override
            public void onScanStart(final boolean needProgress) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The add dialog serves as scan progress only when the scanner asks for
                        // one.
                        if (needProgress) {
                            String msg = APP.getString(R.string.tip_serch_book);
                            showAddDialog(msg);
                        }
                    }
                });
            }

            @Override
            public void onScanFinished(final ArrayList<BookFile> allFile, final boolean needProgress) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissAddDialog();
                        fileList = allFile;
                        fileAdapter.replaceItems(fileList);
                        // The sort type comes from fileSortType, default 1, the same key
                        // loadLocalFiles reads.
                        int r = SPHelper.getInstance().getInt("fileSortType", 1);
                        fileListView.setSortType(r);
                        // With a bookName, the list is positioned at index i - 1, one row above
                        // the first entry whose file name equals it. Without one, it goes to the
                        // top.
                        if (!StringUtil.isEmpty(bookName)) {
                            int size = fileList == null ? 0 : fileList.size();
                            File f;
                            for (int i = 0; i < size; i++) {
                                f = fileList.get(i).file;
                                if (f != null && f.getName().equals(bookName)) {
                                    fileListView.setSelection(i - 1);
                                    break;
                                }
                            }
                        } else {
                            fileListView.setSelection(0);
                        }
                    }
                });
            }

            @Override
            public void onFileScanned(BookFile file, int count) {
            }
        }, refresh);
    }

    /**
     * Deletes books through BookOperator, which reports start and completion. On completion it
     * removes the returned records, lowers the selection count by the reported number, toggles the
     * no-data text and then removes the same books' entries from page 1.
     */
    private void deleteBooks(ArrayList<BookRecord> items, boolean isMenuTrigger) {
        BookOperator.getInstance().deleteBooks(ActivityLocalBook.this, items, new BookOperator.BookDeleteCallback() {
            @Override
            public void onComplete(final ArrayList<BookRecord> books, final int selected) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (books != null && books.size() > 0) {
                            for (BookRecord b : books) {
                                bookAdapter.removeItem(b);
                            }
                        }
                        dismissDeleteDialog();
                        APP.showToast(APP.getString(R.string.file_tip_delete));
                        bookAdapter.adjustSelectedCount(selected);
                        bookAdapter.notifyDataSetChanged();
                        // The empty check reads bookList, the list the scan listener last handed
                        // to the adapter.
                        if (bookList == null || bookList.size() == 0) {
                            noDataText.setVisibility(View.VISIBLE);
                            bookListView.setVisibility(View.INVISIBLE);
                        } else {
                            noDataText.setVisibility(View.INVISIBLE);
                            bookListView.setVisibility(View.VISIBLE);
                        }
                        // deleteFiles is called last, so page 1 is cleaned only after page 0 has
                        // been updated.
                        deleteFiles(books);
                    }
                });
            }

            @Override
            public void onStart() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showDeleteDialog(APP.getString(R.string.tip_hint_book_del));
                    }
                });
            }
        }, isMenuTrigger);
    }

    /**
     * Dismisses and forgets the shared progress dialog. An exception while dismissing is printed
     * and ignored so the completion code that follows still runs.
     */
    private void dismissDeleteDialog() {
        try {
            if (deleteDialog != null && deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
            deleteDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after files are deleted on page 1. It asks BookOperator which records in bookList
     * belong to those files, removes them from page 0, applies the reported count and toggles the
     * no-data text like deleteBooks.
     */
    private void deleteFileItems(ArrayList<BookFile> files) {
        BookOperator.getInstance().removeBooksOfFiles(bookList, files, new BookOperator.BookDeleteCallback() {
            @Override
            public void onComplete(ArrayList<BookRecord> removedItems, int recountSelection) {
                mHandler.post(() -> {
                    if (removedItems != null && removedItems.size() > 0) {
                        for (BookRecord b : removedItems) {
                            bookAdapter.removeItem(b);
                        }
                    }
                    // 刷新图书列表和计数
                    bookAdapter.adjustSelectedCount(recountSelection);
                    bookAdapter.notifyDataSetChanged();
                    if (bookList == null || bookList.isEmpty()) {
                        noDataText.setVisibility(View.VISIBLE);
                        bookListView.setVisibility(View.INVISIBLE);
                    } else {
                        noDataText.setVisibility(View.INVISIBLE);
                        bookListView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * File version of deleteBooks. LocalFileManager confirms and deletes, progress uses the same
     * delete dialog, and completion removes each returned entry through removeItemAndEmptyLabel
     * before page 0 is updated.
     */
    private void deleteFilesImpl(ArrayList<BookFile> items, boolean isMenuTrigger) {
        LocalFileManager.getInstance().confirmDelete(ActivityLocalBook.this, items, new LocalFileManager.ResultCallback() {
            @Override
            public void onStart() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showDeleteDialog(APP.getString(R.string.tip_hint_book_del));
                    }
                });
            }

            @Override
            public void onComplete(final ArrayList<BookFile> files, final int selected) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (files != null && files.size() > 0) {
                            for (BookFile b : files) {
                                fileAdapter.removeItemAndEmptyLabel(b);
                            }
                        }
                        dismissDeleteDialog();
                        APP.showToast(APP.getString(R.string.file_tip_delete));
                        fileAdapter.decreaseChecked(selected);
                        fileAdapter.notifyDataSetChanged();
                        // The removed files are passed on so page 0 drops the records for the same
                        // paths.
                        deleteFileItems(files);
                    }
                });
            }
        }, isMenuTrigger);
    }

    /**
     * Given deleted book records, asks LocalFileManager which page 1 entries correspond to them.
     * It then removes those entries and lowers the checked count by the reported number on the
     * handler.
     */
    private void deleteFiles(final ArrayList<BookRecord> books) {
        LocalFileManager.getInstance().filterExistingBooks(fileList, books, new LocalFileManager.ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(ArrayList<BookFile> files, int selected) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (files != null && files.size() > 0) {
                            for (BookFile b : files) {
                                fileAdapter.removeItemAndEmptyLabel(b);
                            }
                        }
                        fileAdapter.decreaseChecked(selected);
                        fileAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Entry point for the bar and the item menu. isParsing is always false from here.
     */
    private void addFilesToShelf(ArrayList<BookFile> items, boolean isMenuTrigger) {
        addFilesToShelfFull(items, isMenuTrigger, false);
    }

    /**
     * Imports files through LocalFileManager, showing add progress on start and a rich toast with
     * the imported count on completion.
     */
    private void addFilesToShelfFull(ArrayList<BookFile> items, boolean isMenuTrigger, boolean isParsing) {
        LocalFileManager.getInstance().importFiles(items, new LocalFileManager.ItemCallback() {
            @Override
            public void onItem(BookFile book) {
            }

            @Override
            public void onStart() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showAddDialog(APP.getString(R.string.tip_add_book));
                    }
                });
            }

            @Override
            public void onComplete(ArrayList<BookFile> files, final int selected) {
                // These marks are set before the handler post, on whatever thread calls
                // onComplete. Each imported file with a real path flags its first matching book
                // record as on the shelf and not selected, and is reported as an event.
                if (bookList != null && files != null) {
                    for (BookFile b : files) {
                        if (!b.isPending() && !b.isDirectory() && b.getPath() != null) {
                            for (BookRecord item : bookList) {
                                String bookPath = item.path;
                                if (!item.isHeader() && bookPath != null) {
                                    if (b.getPath().equals(bookPath)) {
                                        item.inShelf = true;
                                        item.selected = false;
                                        break;
                                    }
                                }
                            }
                            // 上报导入文件GA
                            reportFileLoad(b);
                        }
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissAddDialog();
                        // The count from the import fills the toast. Then both adapters recount
                        // from the item flags, which now include the marks made above.
                        APP.showRichToast(Html.fromHtml(String.format(APP.getString(R.string.file_tip_add2shelf), selected)));

                        if (fileAdapter != null) {
                            fileAdapter.recountChecked();
                        }
                        if (bookAdapter != null) {
                            bookAdapter.recountSelected();
                        }
                        HashMap<String, String> map = new HashMap<>();
                        // Event data: set holds the imported count. tg is 1 in the file import
                        // paths and 0 in the book import paths.
                        map.put("set", String.valueOf(selected));
                        map.put("tg", String.valueOf(1));
                        BEvent.event("mu0104", map);
                    }
                });
            }
        }, isMenuTrigger, isParsing);
    }


    private void addBooksToShelf(ArrayList<BookRecord> items, boolean isMenuTrigger) {
        addBooksToShelfImpl(items, isMenuTrigger, false);
    }

    /**
     * Book version of addFilesToShelfFull. Matching page 1 entries get isChecked true, the flag
     * this screen uses for files already on the shelf, and lose their selection.
     */
    private void addBooksToShelfImpl(ArrayList<BookRecord> items, boolean isMenuTrigger, boolean isParsing) {
        BookOperator.getInstance().importBooks(items, new BookOperator.BookAddCallback() {
            @Override
            public void onStart() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Add progress is shown in deleteDialog, so dismissing it also resets
                        // BookOperator's deleting and scanning flags.
                        showDeleteDialog(APP.getString(R.string.tip_add_book));
                    }
                });
            }

            @Override
            public void onComplete(final ArrayList<BookRecord> books, final int selected) {
                // Each imported book is reported as an event even when no page 1 entry matched its
                // path.
                if (books != null && fileList != null) {
                    for (BookRecord book : books) {
                        for (BookFile item : fileList) {
                            if (!item.isPending() && !item.isDirectory() && item.getPath() != null) {
                                String bookPath = book.path;
                                if (item.getPath().equals(bookPath)) {
                                    item.isChecked = true;
                                    item.selected = false;
                                    break;
                                }
                            }
                        }
                        reportBookLoad(book);
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissDeleteDialog();
                        APP.showRichToast(Html.fromHtml(String.format(APP.getString(R.string.file_tip_add2shelf), selected)));

                        if (bookAdapter != null) {
                            bookAdapter.recountSelected();
                        }
                        if (fileAdapter != null) {
                            fileAdapter.recountChecked();
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("set", String.valueOf(selected));
                        map.put("tg", String.valueOf(0));
                        BEvent.event("mu0104", map);
                    }
                });
            }
        }, isMenuTrigger, isParsing);
    }

    /**
     * 更新多选栏内容
     */
    private void updateBottomBar() {
        // Only the visible page's bar is drawn. A currentTab other than 0 or 1 leaves the bar
        // unchanged.
        if (currentTab == 0) {
            updateBookBottomBar();
        } else if (currentTab == 1) {
            updateFileBottomBar();
        }
    }

    private void updateBookBottomBar() {
        // The count is shown through the file_add_num format. With any selection, delete and add
        // are enabled and the tab bar is hidden with paging turned off, so the page cannot change
        // during a selection. At zero, all of this is reversed.
        selectedCountText.setText(String.format(getResources().getString(R.string.file_add_num), bookSelectedCount));
        if (bookSelectedCount > 0) {
            deleteButton.setEnabled(true);
            addButton.setEnabled(true);
            selectedCountText.setVisibility(View.VISIBLE);
            // tab头都消失掉
            tabLayout.setVisibility(View.GONE);
            viewPager.setPagerIsEnable(false);
        } else {
            deleteButton.setEnabled(false);
            addButton.setEnabled(false);
            selectedCountText.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setPagerIsEnable(true);
        }
        if (checkAllButton.getVisibility() == View.VISIBLE) {
            if (bookAdapter.isAllSelected()) {
                checkAllButton.setText(R.string.public_cancel_select_all);
            } else {
                checkAllButton.setText(R.string.public_select_all);
            }
        }
    }

    private void updateFileBottomBar() {
        // Same as the book bar, driven by fileSelectedCount and the file adapter's isAllChecked.
        selectedCountText.setText(String.format(getResources().getString(R.string.file_add_num), fileSelectedCount));
        if (fileSelectedCount > 0) {
            deleteButton.setEnabled(true);
            addButton.setEnabled(true);
            selectedCountText.setVisibility(View.VISIBLE);
            // tab头都消失掉
            tabLayout.setVisibility(View.GONE);
            viewPager.setPagerIsEnable(false);
        } else {
            deleteButton.setEnabled(false);
            addButton.setEnabled(false);
            selectedCountText.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setPagerIsEnable(true);
        }
        if (checkAllButton.getVisibility() == View.VISIBLE) {
            if (fileAdapter.isAllChecked()) {
                checkAllButton.setText(R.string.public_cancel_select_all);
            } else {
                checkAllButton.setText(R.string.public_select_all);
            }
        }
    }

    /**
     * 弹出菜单
     */
    private void showItemMenu(View parent, final boolean isBook, boolean addEnabled) {
        // Builds the popup from IMenu with add enabled or disabled. Each id branch adds, shares or
        // deletes the single selected item, reading selectedBook or selectedFile at tap time and
        // passing isMenuTrigger true.
        ZYMenuPopWindow zymenu = new ZYMenuPopWindow();
        zymenu.setMenus(IMenu.initAliquotMenuLocal(addEnabled));
        zymenu.setBackgroundRes(R.color.pop_window_background);
        zymenu.setOnItemClick((arg0, view, arg2, id) -> {
            if (Util.doubleClickFilter(0)) {
                return;
            }
            if (id == 2131821575L) {
                if (isBook) {
                    if (selectedBook != null) {
                        ArrayList<BookRecord> tmp = new ArrayList<BookRecord>();
                        tmp.add(selectedBook);
                        addBooksToShelf(tmp, true);
                    }
                } else {
                    if (selectedFile != null) {
                        ArrayList<BookFile> tmp = new ArrayList<BookFile>();
                        tmp.add(selectedFile);
                        addFilesToShelf(tmp, true);
                    }
                }
            } else if (id == 2131821577L) {
                if (isBook) {
                    if (selectedBook != null) {
                        shareBook();
                    }
                } else {
                    if (selectedFile != null) {
                        shareFile();
                    }
                }
            } else if (id == 2131821576L) {
                if (isBook) {
                    if (selectedBook != null) {
                        ArrayList<BookRecord> tmp = new ArrayList<BookRecord>();
                        tmp.add(selectedBook);
                        deleteBooks(tmp, true);
                    }
                } else {
                    if (selectedFile != null) {
                        ArrayList<BookFile> tmp = new ArrayList<BookFile>();
                        tmp.add(selectedFile);
                        deleteFilesImpl(tmp, true);
                    }
                }
            }
        });
        zymenu.show(parent);
    }

    /**
     * Fills a popup with the current folder and its readable ancestors. It stops at the filesystem
     * root, at a missing or unreadable folder, or on reaching rootPath. Depth starts at 1 for the
     * current folder and drops by one for each ancestor.
     */
    private void showPathTreePopup() {
        LocalPathPopup popup = new LocalPathPopup(BasePopupWindow2.inflateLayout(getApplicationContext(), R.layout.file_local_path_tree), null, getApplication(), false);
        File file = new File(pathState.label);
        boolean flag = file.exists();
        int level = 1;
        int lastLevel = 0;
        // Example: label /r/a/b with rootPath /r. b is added at depth 1 and a at depth 0. /r
        // equals the root, so the loop stops with lastLevel -1, one below the top entry.
        for (; flag; level--) {
            String absolutePath = file.getAbsolutePath();
            boolean pathReadable = FileStorageUtil.isPathReadable(absolutePath);
            if (!absolutePath.equals("/") && pathReadable && !file.equals(new File(rootPath))) {
                LocalPathPopup.PathItem child = new LocalPathPopup.PathItem();
                child.isRoot = false;
                child.name = file.getName();
                child.depth = level;
                child.path = absolutePath;
                popup.addPath(child, true);
                file = file.getParentFile();
                if (file == null) {
                    flag = false;
                } else {
                    flag = file.exists();
                }
                lastLevel = level - 1;
            } else {
                break;
            }
        }
        // A folder that has vanished falls back to the books directory, which also resets rootPath
        // to the storage directory. An unreadable target or an empty rootPath shows the roots
        // list. Otherwise the folder is scanned with new relative display text.
        popup.setListener(item -> {
            popup.dismiss();
            String newPath;
            if (new File(item.path).exists()) {
                newPath = item.path;
            } else {
                newPath = PATH.getBooksDir();
            }
            pathState.label = newPath;
            if (newPath.equals(PATH.getBooksDir())) {
                rootPath = SDCARD.getStorageDir();
            }

            boolean pathReadable = FileStorageUtil.isPathReadable(newPath);
            if (!pathReadable) {
                pathState.path = StorageInfo.storageCardName + File.separator;
                pathState.label = "";
                pathState.selected = true;
                rootPath = "";
                pathText.setText(pathState.path);
                loadLocalFiles();
            } else if ("".equalsIgnoreCase(rootPath)) {
                pathState.path = StorageInfo.storageCardName + File.separator;
                pathState.label = "";
                pathState.selected = true;
                rootPath = "";
                pathText.setText(pathState.path);
                loadLocalFiles();
            } else {
                String route = FileStorageUtil.getRelativePath(rootPath, newPath);
                pathState.path = StorageInfo.storageCardName + route;
                pathState.label = newPath;
                pathState.selected = false;
                pathText.setText(pathState.path);
                loadFiles(true);
            }
        });
        // Paths are loaded and the level selected before the popup drops below the folder header.
        popup.loadPaths();
        popup.setSelectedLevel(lastLevel);
        popup.showAsDropDown(fileHeadLayout);

    }

    /**
     * The multiSelectMode guard makes repeated calls from onHandleMessage do nothing. It swaps the
     * title bar for the two selection bars.
     */
    private void showMultiSelectBar() {
        if (multiSelectMode) {
            return;
        }
        multiSelectMode = true;
        searchTopContent.setVisibility(View.VISIBLE);
        searchBottomContent.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.GONE);
    }

    /**
     * Reverse of showMultiSelectBar, guarded the same way so it is safe to call on every message.
     */
    private void hideMultiSelectBar() {
        if (!multiSelectMode) {
            return;
        }
        multiSelectMode = false;
        searchTopContent.setVisibility(View.GONE);
        searchBottomContent.setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog searches bookList and reports through SearchResultListener. Dismissal sets the
     * field to null, so onHandleMessage and markAddedItems skip it afterwards.
     */
    private void showSearchDialog() {
        searchDialog = new SearchDialog(ActivityLocalBook.this, R.style.search_Dialog,
                bookList, mHandler, new SearchResultListener(), Util.getDialogShowHeight(this));
        searchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                searchDialog = null;
            }
        });
        searchDialog.show();
    }

    /**
     * After sharing, the matching page 1 entry is refreshed and the book adapter updates the
     * record with the returned text.
     */
    private void shareBook() {
        BookOperator.getInstance().shareBook(ActivityLocalBook.this, selectedBook, (book, tipText) -> {
            if (book != null) {
                refreshFileStatus(book.path, tipText);
            }
            if (bookAdapter != null) {
                bookAdapter.setItemPath(book, tipText);
            }
        });
    }

    /**
     * Mirror of shareBook. The page 0 record for the file's absolute path is refreshed, then the
     * file adapter updates the entry.
     */
    private void shareFile() {
        LocalFileManager.getInstance().shareFile(ActivityLocalBook.this, selectedFile, (file, text) -> {
            if (file != null && file.file != null) {
                refreshBookStatus(file.file.getAbsolutePath(), text);
            }
            if (fileAdapter != null) {
                fileAdapter.setItemFile(file, text);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHandleMessage(Message msg) {
        // 808 carries the page 1 count in arg1. 8160 carries a count in arg1 and a target in arg2:
        // 0 updates page 0, and 1 updates an open search dialog. 202 undoes shelf marks through
        // resetSelectionState.
        switch (msg.what) {
            case 808:
                fileSelectedCount = msg.arg1;
                updateBottomBar();
                break;
            case 8160:
                int type = msg.arg1;
                int count = msg.arg2;
                if (count == 0) {
                    bookSelectedCount = type;
                    updateBottomBar();
                } else if (count == 1 && searchDialog != null) {
                    searchDialog.updateSelectedCount(type);
                }
                break;
            case 202:
                resetSelectionState();
                break;
            default:
                break;
        }
        // Every message then re-checks the mode using only the visible page's count. Example: on
        // page 1 with fileSelectedCount 0 and bookSelectedCount 3, the bar hides.
        if ((bookSelectedCount > 0 && currentTab == 0) || (fileSelectedCount > 0 && currentTab == 1)) {
            showMultiSelectBar();
        } else {
            hideMultiSelectBar();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // mControl sees each key first. A true result consumes the event.
        if (mControl.dispathKey(event)) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back first leaves multi-select mode and clears the selections on both pages, and
            // closes the screen only when not selecting. Returning true skips the default
            // handling.
            case KeyEvent.KEYCODE_BACK:
                if (multiSelectMode) {
                    hideMultiSelectBar();
                    bookAdapter.clearSelection();
                    fileAdapter.clearChecked();
                } else {
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves page 1 up one folder. Example: with rootPath /r and label /r/a/b it scans /r/a. From
     * the roots list, or with an empty or / label, it finishes instead.
     */
    private void navigateUp() {
        boolean stop = pathState == null || pathState.selected;
        if (stop) {
            finish();
        } else {
            // 向上回退
            bookName = null;
            // Leaving the folder drops the highlight of the caller's file.
            fileAdapter.setHighlightName((String) null);
            // 当前路径
            String path = pathState.label;
            boolean exit = TextUtils.isEmpty(path) || path.equals("/");
            if (exit) {
                finish();
            } else {
                File parent = new File(path).getParentFile();
                // Reaching rootPath is handled like a missing parent: the roots list is shown
                // instead of climbing above the chosen root.
                if (parent == null || !parent.exists() || !parent.canRead() || new File(path).equals(new File(rootPath))) {
                    // 如果父目录不可访问，回到默认目录
                    pathState.path = StorageInfo.storageCardName + File.separator;
                    pathState.label = "";
                    pathState.selected = true;
                    rootPath = "";
                    loadLocalFiles();
                } else {
                    String route;
                    // If no relative path can be computed, the screen closes instead of showing
                    // bad path text.
                    try {
                        route = FileStorageUtil.getRelativePath(rootPath, parent.getAbsolutePath());
                    } catch (Exception e) {
                        finish();
                        return;
                    }

                    pathState.path = StorageInfo.storageCardName + route;
                    pathState.label = parent.getAbsolutePath();
                    pathState.selected = false;
                    loadFiles(true);
                }
            }
        }
    }

    /**
     * Fills page 1 with one isNew entry per storage root, sorted by the saved fileSortType. The
     * count and path text are reset first. A null rootPaths returns before the list is replaced,
     * so the old entries stay.
     */
    private void loadLocalFiles() {
        fileSelectedCount = 0;
        updateBottomBar();
        pathText.setText(pathState.path);
        ArrayList<BookFile> newPaths = new ArrayList<>();
        if (rootPaths == null) {
            return;
        }
        for (int i = 0; i < rootPaths.length; i++) {
            File newFile = new File(rootPaths[i]);
            BookFile newItem = new BookFile(newFile);
            newItem.isNew = true;
            newPaths.add(newItem);
        }
        fileList = newPaths;
        int r = SPHelper.getInstance().getInt("fileSortType", 1);
        // When createComparator gives null, the roots keep the order FileStorageUtil returned them
        // in.
        Comparator comparator = FileComparators.createComparator(r, false);
        if (fileList != null && !fileList.isEmpty() && comparator != null) {
            // 对fileList里面的文件列表进行排序
            Collections.sort(newPaths, comparator);

            // Sort type 1 also gets section headers from LocalFileManager.
            if (r == 1) {
                LocalFileManager.getInstance().addSectionHeaders(fileList);
            }

        }
        fileAdapter.replaceItems(fileList);
        fileListView.setSortType(r);
    }


    /**
     * 显示排序菜单
     */
    private void showSortMenu() {
        // mControl decides first. If a menu cannot be shown, the current one is dismissed and
        // nothing opens. If one cannot be opened, the call is dropped.
        if (!mControl.canShowMenu()) {
            mControl.dissmiss(900000000);
            return;
        }
        if (!mControl.canOpenMenu()) {
            return;
        }
        // Page 0 sorts the book list and page 1 the file list. The Aliquot id 1, 2 or 3 becomes
        // the sort type for both the list view and its adapter, and the list returns to the top.
        // Any other id changes nothing.
        if (currentTab == 0) {
            ArrayList<Aliquot> list = IMenu.initBookSortPageLeft();

            ZYContextMenu menu = new ZYContextMenu(this);
            menu.setTitle(R.string.dialog_menu_sort);

            if (menu.getTitleLine() != null) {
                menu.getTitleLine().setVisibility(View.GONE);
            }
            if (menu.getTitleLayout() != null) {
                TextView tv = (TextView) menu.getTitleLayout().getChildAt(0);
                tv.setPadding(0, 0, 0, Util.dipToPixel(APP.getAppContext(), 8));
            }
            menu.build(list, 19, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    menu.dismiss();
                    HashMap<String, String> map = new HashMap<String, String>();
                    int id1 = ((Aliquot) view.getTag()).mAliquotId;
                    switch (id1) {
                        case 1:
                            bookListView.setSortType(1);
                            if (bookAdapter != null) {
                                bookAdapter.sortItems(1);
                                bookListView.setSelection(0);
                            }
                            break;
                        case 2:
                            bookListView.setSortType(2);
                            if (bookAdapter != null) {
                                bookAdapter.sortItems(2);
                                bookListView.setSelection(0);
                            }
                            break;
                        case 3:
                            bookListView.setSortType(3);
                            if (bookAdapter != null) {
                                bookAdapter.sortItems(3);
                                bookListView.setSelection(0);
                            }
                            break;
                    }
                }
            });
        } else {
            ArrayList<Aliquot> list = IMenu.initBookSortPageRight();
            ZYContextMenu menu = new ZYContextMenu(this);
            menu.setTitle(R.string.dialog_menu_sort);

            if (menu.getTitleLine() != null) {
                menu.getTitleLine().setVisibility(View.GONE);
            }
            if (menu.getTitleLayout() != null) {
                TextView tv = (TextView) menu.getTitleLayout().getChildAt(0);
                tv.setPadding(0, 0, 0, Util.dipToPixel(APP.getAppContext(), 8));
            }
            menu.build(list, 19, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    menu.dismiss();
                    HashMap<String, String> map = new HashMap<String, String>();
                    int id1 = ((Aliquot) view.getTag()).mAliquotId;
                    switch (id1) {
                        case 1:
                            fileListView.setSortType(1);
                            if (fileAdapter != null) {
                                fileAdapter.sortItems(1);
                                fileListView.setSelection(0);
                            }
                            break;
                        case 2:
                            fileListView.setSortType(2);
                            if (fileAdapter != null) {
                                fileAdapter.sortItems(2);
                                fileListView.setSelection(0);
                            }
                            break;
                        case 3:
                            fileListView.setSortType(3);
                            if (fileAdapter != null) {
                                fileAdapter.sortItems(3);
                                fileListView.setSelection(0);
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * The first matching type wins, checked in the order PDF, EPUB, TXT, CHM, UMD. Everything else
     * is sent as load_phone_others.
     */
    private void reportFileLoad(BookFile file) {
        if (file == null) {
            return;
        }
        if (file.isPdf()) {
            BEvent.gaEvent("ActivityLocalBook", "button_press", "load_phone_pdf", null);
        } else if (file.isEpub()) {
            BEvent.gaEvent("ActivityLocalBook", "button_press", "load_phone_epub", null);
        } else if (file.isTxt()) {
            BEvent.gaEvent("ActivityLocalBook", "button_press", "load_phone_txt", null);
        } else if (file.isChm()) {
            BEvent.gaEvent("ActivityLocalBook", "button_press", "load_phone_chm", null);
        } else if (file.isUmd()) {
            BEvent.gaEvent("ActivityLocalBook", "button_press", "load_phone_umd", null);
        } else {
            BEvent.gaEvent("ActivityLocalBook", "button_press", "load_phone_others", null);
        }
    }

    /**
     * Like reportFileLoad, with MOBI and Office checked after UMD before falling back to others.
     */
    private void reportBookLoad(BookRecord book) {
        if (book == null) {
            return;
        }
        if (book.isPdf()) {
            BEvent.gaEvent("ActivityLocalBook", "button_press", "load_phone_pdf", null);
        } else if (book.isEpub()) {
            BEvent.gaEvent("ActivityLocalBook", "button_press", "load_phone_epub", null);
        } else if (book.isTxt()) {
            BEvent.gaEvent("ActivityLocalBook", "button_press", "load_phone_txt", null);
        } else if (book.isChm()) {
            BEvent.gaEvent("ActivityLocalBook", "button_press", "load_phone_chm", null);
        } else if (book.isUmd()) {
            BEvent.gaEvent("ActivityLocalBook", "button_press", "load_phone_umd", null);
        } else if (book.isMobi()) {
            BEvent.gaEvent("ActivityLocalBook", "button_press", "load_phone_mobi", null);
        } else if (book.isOffice()) {
            BEvent.gaEvent("ActivityLocalBook", "button_press", "load_phone_office", null);
        } else {
            BEvent.gaEvent("ActivityLocalBook", "button_press", "load_phone_others", null);
        }
    }

    /**
     * 刷新打开后已加入书架的条目状态
     */
    private void markAddedItems() {
        // Handles one source per resume: a book opened from page 0, else a file from page 1, else
        // the search dialog's current book. If the database has the path, the item is marked on
        // the shelf and deselected, its adapter count drops when it had been selected, and the
        // first matching entry on the other list gets the same change.
        if (pendingBookAdd) {
            pendingBookAdd = false;
            BookItem item = null;
            if (selectedBook != null) {
                item = DBAdapter.getInstance().queryBook(selectedBook.path);
            }
            if (item != null) {
                selectedBook.inShelf = true;
                boolean isSelected = selectedBook.selected;
                selectedBook.selected = false;
                if (bookAdapter != null) {
                    // Example: a selected book lowers the count by 1, an unselected one by 0.
                    bookAdapter.adjustSelectedCount(isSelected ? 1 : 0);
                    bookAdapter.notifyDataSetChanged();
                }
                if (fileList != null && fileList.size() > 0) {
                    for (BookFile book1 : fileList) {
                        if (!book1.isPending() && !book1.isDirectory() && book1.getPath() != null) {
                            String path = book1.getPath();
                            // Matching uses item.mFile, the path held by the database row.
                            if (path.equals(item.mFile)) {
                                book1.isChecked = true;
                                boolean wasSelected = book1.selected;
                                book1.selected = false;
                                if (fileAdapter != null) {
                                    fileAdapter.decreaseChecked(wasSelected ? 1 : 0);
                                    fileAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } else if (pendingFileAdd) {
            pendingFileAdd = false;
            BookItem item = null;
            if (selectedFile != null) {
                item = DBAdapter.getInstance().queryBook(selectedFile.getPath());
            }
            if (item != null) {
                selectedFile.isChecked = true;
                boolean isSelected = selectedFile.selected;
                selectedFile.selected = false;
                if (fileAdapter != null) {
                    fileAdapter.decreaseChecked(isSelected ? 1 : 0);
                    fileAdapter.notifyDataSetChanged();
                }
                if (bookList != null && bookList.size() > 0) {
                    for (BookRecord book : bookList) {
                        if (book.isHeader()) {
                            continue;
                        }
                        String path = book.path;
                        if (path != null && path.equals(item.mFile)) {
                            book.inShelf = true;
                            isSelected = book.selected;
                            book.selected = false;
                            if (bookAdapter != null) {
                                bookAdapter.adjustSelectedCount(isSelected ? 1 : 0);
                                bookAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }
        } else if (searchDialog != null && searchDialog.isShowing()) {
            BookRecord book = searchDialog.currentBook;
            // pendingAdd is consumed here even when the database finds no row. The lookup only
            // happens when it was set.
            boolean isSelected = searchDialog.pendingAdd;
            searchDialog.pendingAdd = false;
            BookItem item = null;
            if (isSelected && book != null) {
                item = DBAdapter.getInstance().queryBook(book.path);
            }
            if (item != null) {
                book.inShelf = true;
                // isSelected is reused for the book's own selection flag once the row is found.
                isSelected = book.selected;
                book.selected = false;
                if (searchDialog.resultAdapter != null) {
                    searchDialog.resultAdapter.adjustSelectedCount(isSelected ? 1 : 0);
                    searchDialog.resultAdapter.notifyDataSetChanged();
                }
                if (bookList != null && bookList.size() > 0) {
                    for (BookRecord book1 : bookList) {
                        if (book1.isHeader()) {
                            continue;
                        }
                        String path = book1.path;
                        if (path != null && path.equals(item.mFile)) {
                            book1.inShelf = true;
                            isSelected = book1.selected;
                            book1.selected = false;
                            if (bookAdapter != null) {
                                bookAdapter.adjustSelectedCount(isSelected ? 1 : 0);
                                bookAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
                if (fileList != null && fileList.size() > 0) {
                    for (BookFile book1 : fileList) {
                        if (!book1.isPending() && !book1.isDirectory() && book1.getPath() != null) {
                            String path = book1.getPath();
                            if (path.equals(item.mFile)) {
                                book1.isChecked = true;
                                boolean wasSelected = book1.selected;
                                book1.selected = false;
                                if (fileAdapter != null) {
                                    fileAdapter.decreaseChecked(wasSelected ? 1 : 0);
                                    fileAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the shelf and selection flags on the item last acted on and on the matching entry of
     * the other page. Page 0 uses selectedBook and page 1 uses selectedFile. With no match nothing
     * changes, but both adapters still redraw.
     */
    private void resetSelectionState() {
        if (selectedBook != null && fileList != null && currentTab == 0) {
            String bookPath = selectedBook.path;
            for (BookFile file : fileList) {
                if (!file.isPending() && !file.isDirectory() && file.getPath() != null) {
                    if (file.getPath().equals(bookPath)) {
                        file.isChecked = false;
                        file.selected = false;
                        break;
                    }
                }
            }
            selectedBook.inShelf = false;
            selectedBook.selected = false;
        }
        if (selectedFile != null && bookList != null && currentTab == 1) {
            String filePath = selectedFile.getPath();
            for (BookRecord book : bookList) {
                // Header records have no path, so they never match here.
                if (book.path != null && book.path.equals(filePath)) {
                    book.inShelf = false;
                    book.selected = false;
                    break;
                }
            }
            selectedFile.isChecked = false;
            selectedFile.selected = false;
        }
        bookAdapter.notifyDataSetChanged();
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Reuses one dialog and only updates its text when it is already showing. Each call replaces
     * the dismiss listener, which clears BookOperator's deleting and scanning flags.
     */
    private void showDeleteDialog(String text) {
        if (deleteDialog == null) {
            deleteDialog = new TextDialog(this);
            deleteDialog.setMessage(text);
        } else {
            deleteDialog.setMessage(text);
        }
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
        deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                BookOperator.getInstance().deleting = false;
                BookOperator.getInstance().scanning = false;
            }
        });
    }

    /**
     * Same pattern as showDeleteDialog, but dismissing resets LocalFileManager's scanning and
     * deleting flags.
     */
    private void showAddDialog(String text) {
        if (addDialog == null) {
            addDialog = new TextDialog(this);
            addDialog.setMessage(text);
        } else {
            addDialog.setMessage(text);
        }
        if (!addDialog.isShowing()) {
            addDialog.show();
        }
        addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LocalFileManager.getInstance().scanning = false;
                LocalFileManager.getInstance().deleting = false;
            }
        });
    }


    private void dismissAddDialog() {
        if (addDialog != null && addDialog.isShowing()) {
            addDialog.dismiss();
        }
        addDialog = null;
    }

    /**
     * Imports one file with isMenuTrigger true. Files already marked isChecked are skipped. It
     * marks page 0 the same way as addFilesToShelfFull but shows no toast.
     */
    public void addFileToShelf(BookFile item) {
        if (!item.isChecked) {
            ArrayList<BookFile> ss = new ArrayList<BookFile>();
            ss.add(item);
            LocalFileManager.getInstance().importFiles(ss, new LocalFileManager.ItemCallback() {
                @Override
                public void onItem(BookFile book) {
                }

                @Override
                public void onStart() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showAddDialog(APP.getString(R.string.tip_add_book));
                        }
                    });
                }

                @Override
                public void onComplete(ArrayList<BookFile> files, final int count) {
                    if (bookList != null && files != null) {
                        for (BookFile b : files) {
                            if (!b.isPending() && !b.isDirectory() && b.getPath() != null) {
                                for (BookRecord item : bookList) {
                                    String bookPath = item.path;
                                    if (!item.isHeader() && bookPath != null) {
                                        if (b.getPath().equals(bookPath)) {
                                            item.inShelf = true;
                                            item.selected = false;
                                            break;
                                        }
                                    }
                                }
                                // 上报导入文件GA
                                reportFileLoad(b);
                            }
                        }
                    }

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissAddDialog();
                            if (fileAdapter != null) {
                                fileAdapter.recountChecked();
                            }
                            if (bookAdapter != null) {
                                bookAdapter.recountSelected();
                            }
                            HashMap<String, String> map = new HashMap<>();
                            map.put("set", String.valueOf(count));
                            map.put("tg", String.valueOf(1));
                            BEvent.event("mu0104", map);
                        }
                    });
                }
            }, true, false);
        }
    }

    /**
     * Single-book import used when a PDF is tapped on page 0. Books whose isAdded is true are
     * skipped. Progress shows in deleteDialog, and no toast follows.
     */
    public void addBookToShelf(BookRecord book) {
        if (book.isAdded())
            return;
        ArrayList<BookRecord> tmp = new ArrayList<BookRecord>();
        tmp.add(book);
        BookOperator.getInstance().importBooks(tmp, new BookOperator.BookAddCallback() {
            @Override
            public void onStart() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showDeleteDialog(APP.getString(R.string.tip_add_book));
                    }
                });
            }

            @Override
            public void onComplete(ArrayList<BookRecord> books, final int recountSelection) {
                if (books != null && fileList != null) {
                    for (BookRecord book : books) {
                        for (BookFile item : fileList) {
                            if (!item.isPending() && !item.isDirectory()) {
                                item.getPath();
                                String bookPath = book.path;
                                if (item.getPath().equals(bookPath)) {
                                    item.isChecked = true;
                                    item.selected = false;
                                    break;
                                }
                            }
                        }
                        // Each returned book is reported as an event whether or not a page 1 entry
                        // matched.
                        reportBookLoad(book);
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissDeleteDialog();
                        if (bookAdapter != null) {
                            bookAdapter.recountSelected();
                        }
                        if (fileAdapter != null) {
                            fileAdapter.recountChecked();
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("set", String.valueOf(recountSelection));
                        map.put("tg", String.valueOf(0));
                        BEvent.event("mu0104", map);
                    }
                });
            }
        }, true, false);
    }

    /**
     * 刷新文件条目状态
     */
    private void refreshFileStatus(String path, String bookName) {
        // LocalFileManager updates the page 1 entry for the path. The callback only redraws the
        // list on the handler.
        LocalFileManager.getInstance().refreshFileEntry(path, fileList, bookName, (file, name) -> mHandler.post(() -> {
            if (fileAdapter != null) {
                fileAdapter.notifyDataSetChanged();
            }
        }));
    }


    private void refreshBookStatus(String bookPath, String type) {
        // Book version. It calls notifyDataSetInvalidated instead of notifyDataSetChanged after
        // BookOperator updates the record.
        BookOperator.getInstance().refreshBookEntry(bookPath, bookList, type, (book, text) -> mHandler.post(() -> {
            if (bookAdapter != null) {
                bookAdapter.notifyDataSetInvalidated();
            }
        }));
    }

    /**
     * Receives the search dialog's results and applies them on mHandler to both pages, so changes
     * made in the dialog appear on the lists behind it.
     */
    public class SearchResultListener implements SearchDialog.SearchDialogListener {

        public SearchResultListener() {
        }

        @Override
        public void onBooksAdded(final ArrayList<BookRecord> books) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Added books mark their page 1 entries as on the shelf and deselected. Both
                    // counts are then recomputed from the flags.
                    if (books != null && fileList != null) {
                        for (BookRecord book : books) {
                            for (BookFile item : fileList) {
                                if (!item.isPending() && !item.isDirectory() && item.getPath() != null) {
                                    String bookPath = book.path;
                                    if (item.getPath().equals(bookPath)) {
                                        item.isChecked = true;
                                        item.selected = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (bookAdapter != null) {
                        bookAdapter.recountSelected();
                    }
                    if (fileAdapter != null) {
                        fileAdapter.recountChecked();
                    }
                }
            });
        }

        @Override
        public void onBooksDeleted(final ArrayList<BookRecord> books) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Deletions follow the deleteBooks completion path without its toast or
                    // dialog, ending with deleteFiles for page 1.
                    if (books != null && books.size() > 0) {
                        for (BookRecord b : books) {
                            bookAdapter.removeItem(b);
                        }
                    }
                    bookAdapter.notifyDataSetChanged();
                    if (bookList == null || bookList.size() == 0) {
                        noDataText.setVisibility(View.VISIBLE);
                        bookListView.setVisibility(View.INVISIBLE);
                    } else {
                        noDataText.setVisibility(View.INVISIBLE);
                        bookListView.setVisibility(View.VISIBLE);
                    }
                    deleteFiles(books);
                }
            });
        }

        @Override
        public void onBookChanged(final String path, final String type) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // A changed book redraws page 0 and refreshes the page 1 entry for the same
                    // path.
                    if (bookAdapter != null) {
                        bookAdapter.notifyDataSetChanged();
                    }
                    refreshFileStatus(path, type);
                }
            });
        }
    }
}
