/*
 * Runs the shelf tab. It loads the shelf's top level into BookshelfGridAdapter, turns taps into
 * opening, selecting or folder actions, and reloads through refreshShelf after each change. The
 * edit mode and the selection live in the ShelfManager singleton, which the header, the folder
 * dialog and every action read, so the shelf grid and an open folder stay in step. Category moves
 * and deletes run off the main thread. They come back through shelfView.post or the fragment's
 * handler before they touch views.
 */
package com.torbedor.iReader.home.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.bookshelf.DeleteBookThread;
import app.bookshelf.adapter.BookshelfCursorData;
import app.bookshelf.adapter.BookshelfGridAdapter;
import app.bookshelf.adapter.FolderGridAdapter;
import app.bookshelf.adapter.PluginInstaller2;
import app.bookshelf.adapter.ShelfManager;
import app.bookshelf.adapter.ShelfSlot;
import app.common.BookFile;
import app.common.BookItem2;
import app.filebrowser.LocalFileManager;

import bookshelf.BookshelfEditState;

import bus.EventBusHelper;

import callback.ClassCallBack;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.PullToRefresh.BookShelfPullLayout;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.bookshelf.Class.ClassRootFrameLayout;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.bookshelf.ui.ViewGridBookShelf;
import com.torbedor.iReader.bookshelf.ui.ViewGridFolder;
import com.torbedor.iReader.bookshelf.ui.ViewGridMoveToFolder;
import com.torbedor.iReader.bookshelf.ui.bookDetail.BookDetailPagerAdapter;
import com.torbedor.iReader.local.filelocal.ActivityLocalBook;
import com.torbedor.iReader.nativeBookStore.activity.ActivitySign;
import com.torbedor.iReader.nativeBookStore.fragment.BookStoreFragmentBase;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_HTML;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.read.R;
import com.torbedor.read.databinding.HomeShelfLayoutBinding;
import com.torbedor.read.kt.floatviewandbanner.view.ImageWithDelete;
import com.torbedor.read.kt.model.EventLoadFloatAndBannerRemove;
import com.torbedor.read.kt.model.EventLoadFloatAndBannerResult;

import download.BookDownloadManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import office.BookOpenHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import quamevo.QuameVoManager;

import shelf.BookshelfActions;

/**
 * The shelf tab: the grid of shelf books and folders with the "+" cell that opens the import
 * screen. A tap opens a book in its reader or a folder; a long press starts the edit mode, where
 * taps select books that can then be deleted, moved into a folder, filed into a category, shared
 * or shown in the info pager. Pulling the grid down reloads it.
 */
public class HomeBookShelfFragment extends BookStoreFragmentBase {
    /**
     * Folder name that means "out of any folder, back on the shelf".
     */
    public static final String SHELF_CLASS = "\u4e66\u67b6";

    /**
     * Null until the first onCreateView, so updateHeader and showClasses check it before they use
     * it.
     */
    public HomeShelfLayoutBinding binding;
    /**
     * The tab's root; shelf work started off the main thread posts back through it.
     */
    public View shelfView;
    public ViewGridBookShelf gridShelf;
    public BookshelfGridAdapter gridAdapter;
    public BookshelfActions shelfCallback;
    public FolderClickListener folderClickListener;
    public Dialog folderDialog;
    public FolderGridAdapter folderAdapter;
    /**
     * Set only while the folder dialog is open; while it and folderAdapter are both non-null,
     * refreshShelf also requeries that folder.
     */
    public String openFolderName;
    /**
     * The move chooser; onMoveFinished dismisses it and sets it back to null.
     */
    public Dialog moveDialog;
    /**
     * Non-null only while the category overlay is attached, which is how showClasses refuses to
     * open a second one.
     */
    public ClassRootFrameLayout classLayout;
    /**
     * Edit mode: opens the category list with the selected books.
     */
    public TextView addToClassButton;
    /**
     * The server's banner for the shelf (QuameVoManager position 1).
     */
    public ImageWithDelete bannerView;
    /**
     * Set when a delete is confirmed and cleared when the thread reports message 202.
     */
    public DeleteBookThread deleteThread;
    /**
     * A folder move is running (busy), its loop is working (moving), the chooser was used
     * (folderOpened).
     */
    public boolean busy;
    public boolean moving;
    public boolean folderOpened;

    // ---- helpers called by the move-to-folder tasks ----

    public static boolean isBusy(HomeBookShelfFragment fragment) {
        // The move tasks reach the fields through these static accessors and pass the fragment in
        // explicitly.
        return fragment.busy;
    }

    public static void setBusy(HomeBookShelfFragment fragment, boolean busy) {
        fragment.busy = busy;
    }

    public static boolean isMoving(HomeBookShelfFragment fragment) {
        return fragment.moving;
    }

    public static void setMoving(HomeBookShelfFragment fragment, boolean moving) {
        fragment.moving = moving;
    }

    public static void setFolderOpened(HomeBookShelfFragment fragment, boolean opened) {
        fragment.folderOpened = opened;
    }

    public static void showProgressMessage(HomeBookShelfFragment fragment, String message) {
        APP.showProgressDialog(message);
    }

    /**
     * The move loop is done: the progress and the chooser close, the selection is dropped.
     */
    public static void onMoveFinished(HomeBookShelfFragment fragment) {
        // moving drops at once on the calling thread. The dialog and selection work is posted
        // through shelfView, so it runs on the main thread whichever thread calls this.
        fragment.moving = false;
        fragment.shelfView.post(() -> {
            APP.hideProgressDialog();
            if (fragment.moveDialog != null) {
                fragment.moveDialog.dismiss();
                fragment.moveDialog = null;
            }
            // The selection is dropped after the chooser closes, so the moved books are no longer
            // marked.
            ShelfManager.getInstance().clearSelected();
        });
    }

    public static GridView getBookShelfGrid(HomeBookShelfFragment fragment) {
        return fragment.gridShelf;
    }

    public void setShelfCallback(BookshelfActions callback) {
        // onCreateView hands the current value to the grid adapter's constructor, so this must run
        // before the view is first created for the adapter to get the callback.
        this.shelfCallback = callback;
    }

    // ---- views ----

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment keeps its rootView across view re-creation. The old view is detached from
        // its former parent first, because a view can have only one parent and adding it again
        // would throw.
        if (rootView != null) {
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        binding = HomeShelfLayoutBinding.inflate(inflater, container, false);
        shelfView = binding.getRoot();
        gridShelf = binding.gridShelf;
        folderClickListener = new FolderClickListener(this);
        // The adapter takes the cursor of the top-level query; later reloads swap it through
        // changeCursor in refreshShelf.
        gridAdapter = new BookshelfGridAdapter(getActivity(), queryShelf(), shelfCallback);
        gridShelf.setAdapter(gridAdapter);
        // Every grid cell is cast to BookImageView, so the adapter must supply only that view
        // type.
        gridShelf.setOnItemClickListener((parent, view, position, id) -> onSlotClick(position, (BookImageView) view));
        gridShelf.setOnItemLongClickListener((parent, view, position, id) -> onSlotLongClick(position, (BookImageView) view));

        binding.pullLayout.setOnRefreshListener(new BookShelfPullLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reload keeps the current edit mode. Its onFinish posts the spinner stop
                // to the main thread.
                refreshShelf(ShelfManager.getInstance().getEditMode(), null, new BookshelfEditState.ShelfOperationCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                        shelfView.post(() -> binding.pullLayout.switchRefreshState(false));
                    }
                });
            }

            @Override
            public void onReset() {
            }
        });

        binding.headAddIcon.setOnClickListener(v -> openImport());
        binding.headSearchIcon.setOnClickListener(v -> PluginFactory.openSearch(getActivity(), "bookshelf"));
        binding.headWelfareIcon.setOnClickListener(v -> ActivitySign.launch(getActivity()));
        // An empty set opens the category list just to browse or switch; no books are filed.
        binding.headSortIcon.setOnClickListener(v -> showClasses(new HashSet<>()));
        binding.headDeleteIcon.setOnClickListener(v -> confirmDelete());
        binding.headMovetoIcon.setOnClickListener(v -> showMoveToFolder());
        binding.headShareIcon.setOnClickListener(v -> shareSelected());
        binding.headBookdetailIcon.setOnClickListener(v -> showBookInfo());
        // Leaving edit mode only redraws through setEditMode; the shelf is not requeried.
        binding.rightFinishIcon.setOnClickListener(v -> setEditMode(BookshelfEditState.EditMode.Normal));
        addToClassButton = shelfView.findViewById(R.id.bookshelf_add_to_class);
        // The selection is read when the button is tapped, not when the listener is set.
        addToClassButton.setOnClickListener(v -> showClasses(selectedPaths()));
        bannerView = shelfView.findViewById(R.id.bookshelf_banner);
        updateHeader();
        return wrapRootView(shelfView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner events arrive only between onStart and onStop, while the tab is started.
        EventBusHelper.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the tab requeries the shelf in the current mode, so an edit session
        // survives leaving and coming back.
        refreshShelf(ShelfManager.getInstance().getEditMode(), null, null);
        QuameVoManager.INSTANCE.showOnce(1, bannerView);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    /**
     * The banners have loaded: the shelf's one shows, if there is one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoadFloatAndBannerResult(EventLoadFloatAndBannerResult event) {
        QuameVoManager.INSTANCE.showOnce(1, bannerView);
    }

    /**
     * A banner was deleted: the shelf's one hides when it is that one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoadFloatAndBannerRemove(EventLoadFloatAndBannerRemove event) {
        // The id is boxed to an Integer and compared with the banner's tag. A tag that is null or
        // of another type never matches, so the banner then stays as it is.
        if (Integer.valueOf(event.getId()).equals(bannerView.getTag())) {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * The shelf's top level: one row per book outside folders and per folder.
     */
    private Cursor queryShelf() {
        return DBAdapter.getInstance().queryShelfItems();
    }

    /**
     * Reloads the grid in the given mode; the callback hears the start and the end.
     */
    public void refreshShelf(BookshelfEditState.EditMode mode, Object extra,
                             BookshelfEditState.ShelfOperationCallback callback) {
        // onStart runs before anything changes and onFinish after the header is updated, so a
        // caller such as the pull layout sees the whole reload.
        if (callback != null) {
            callback.onStart();
        }
        // The mode is stored before the new cursor is bound, so the adapter draws the cells in the
        // new mode.
        ShelfManager.getInstance().setEditMode(mode);
        if (gridAdapter != null) {
            gridAdapter.changeCursor(queryShelf());
        }
        if (folderAdapter != null && openFolderName != null) {
            // The folder's old cursor is held, the new one is swapped in, and only then is the old
            // one closed, so the adapter never binds a closed cursor.
            Cursor replaced = folderAdapter.cursor;
            folderAdapter.changeCursor(DBAdapter.getInstance().queryShelfItemBooks(openFolderName, null, null));
            if (replaced != null) {
                replaced.close();
            }
        }
        updateHeader();
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Switches the mode without requerying: both grids redraw from the data they already hold.
     */
    private void setEditMode(BookshelfEditState.EditMode mode) {
        ShelfManager.getInstance().setEditMode(mode);
        gridAdapter.notifyDataSetChanged();
        if (folderAdapter != null) {
            folderAdapter.notifyDataSetChanged();
        }
        updateHeader();
    }

    private boolean isEditing() {
        return ShelfManager.getInstance().getEditMode() != BookshelfEditState.EditMode.Normal;
    }

    /**
     * Normal mode shows add, search, categories and sign-in; edit mode the selection count and
     * the actions on the selected books.
     */
    private void updateHeader() {
        // Messages from the delete thread can reach updateHeader, so it returns quietly when no
        // view has been created yet.
        if (binding == null) {
            return;
        }
        boolean edit = isEditing();
        // The two sets of icons use opposite visibilities, so exactly one set shows in each mode.
        int normal = edit ? View.GONE : View.VISIBLE;
        int editing = edit ? View.VISIBLE : View.GONE;
        binding.headAddIcon.setVisibility(normal);
        binding.headSearchIcon.setVisibility(normal);
        binding.headSortIcon.setVisibility(normal);
        binding.headWelfareIcon.setVisibility(normal);
        binding.headDeleteIcon.setVisibility(editing);
        binding.headMovetoIcon.setVisibility(editing);
        binding.headShareIcon.setVisibility(editing);
        binding.headBookdetailIcon.setVisibility(editing);
        binding.rightFinishIcon.setVisibility(editing);
        addToClassButton.setVisibility(editing);
        // In edit mode the selected count is formatted into bksh_selected_count; with three books
        // selected, 3 fills its placeholder.
        binding.headCenterTitle.setText(edit
                ? String.format(APP.getString(R.string.bksh_selected_count), ShelfManager.getInstance().getSelectedCount())
                : APP.getString(R.string.home_bottom_shelf));
    }

    // ---- taps ----

    private void onSlotClick(int position, BookImageView view) {
        ShelfSlot slot = gridAdapter.getDataSet().getItem(position);
        // The "+" cell opens the import screen only outside edit mode; in edit mode the tap does
        // nothing.
        if (slot.type == BookshelfCursorData.TYPE_PLUS) {
            if (!isEditing()) {
                openImport();
            }
            return;
        }
        // A folder opens in either mode, so books inside it can be selected as well.
        if (slot.type == BookshelfCursorData.TYPE_FOLDER) {
            openFolder(slot.folderName);
            return;
        }
        // The cell's bound book is used first; when there is none, it is looked up by the slot's
        // bookId, and a book still missing ends the tap.
        BookItem2 book = view.getBook();
        if (book == null) {
            book = DBAdapter.getInstance().queryBookWithHolder(slot.bookId);
        }
        if (book == null) {
            return;
        }
        if (isEditing()) {
            toggle(book);
            gridAdapter.notifyDataSetChanged();
        } else {
            openBook(book);
        }
    }

    private boolean onSlotLongClick(int position, BookImageView view) {
        ShelfSlot slot = gridAdapter.getDataSet().getItem(position);
        // Returning true consumes the long press, so no click follows it, even on the "+" cell.
        if (slot.type == BookshelfCursorData.TYPE_PLUS) {
            return true;
        }
        // A long press only adds to the selection: a book already selected stays selected. A long
        // press on a folder enters edit mode without selecting anything.
        if (!isEditing()) {
            setEditMode(BookshelfEditState.EditMode.Edit_Normal);
        }
        if (slot.type == BookshelfCursorData.TYPE_BOOK && view.getBook() != null
                && !ShelfManager.getInstance().isSelected(view.getBook().id)) {
            toggle(view.getBook());
        }
        gridAdapter.notifyDataSetChanged();
        return true;
    }

    private void toggle(BookItem2 book) {
        // The selection is keyed by book id, so the same book reached through the shelf or a
        // folder toggles one entry.
        if (ShelfManager.getInstance().isSelected(book.id)) {
            ShelfManager.getInstance().removeSelectedItem(book.id);
        } else {
            ShelfManager.getInstance().addSelectedBook(book);
        }
        updateHeader();
    }

    private void openImport() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, ActivityLocalBook.class));
        }
    }

    /**
     * Opens the book in the reader its type needs. A missing file of a store book opens it
     * online; PDF and office files go through their plugins.
     */
    public void openBook(BookItem2 book) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String path = book.filePath;
        // A file that is not on disk is checked against the download manager. A book still
        // downloading gets a toast, an online book opens at the two values decoded from its saved
        // read position, and anything else gets the failure toast.
        if (!FILE.isExist(path)) {
            BookItem item = DBAdapter.getInstance().queryBook(path);
            if (BookDownloadManager.isDownloading(path)) {
                APP.showToast(R.string.downloadeding);
            } else if (BookDownloadManager.isOnlineBook(item)) {
                int[] position = BookDownloadManager.decodePosition(item.mReadPosition);
                BookDownloadManager.openOnlineBook(item.mBookID, position[0], position[1]);
            } else {
                APP.showToast(R.string.tip_openbook_fail);
            }
            return;
        }
        // The legacy type from the path picks the reader: types 3 and 4 go to the HTML reader, 12
        // to the PDF plugin, and 14 to 22 inclusive to the office plugin. Every other type falls
        // through to the TXT reader.
        int type = BookFile.getLegacyTypeFromPath(path);
        Class<?> reader;
        if (type == 3 || type == 4) {
            reader = Activity_BookBrowser_HTML.class;
        } else if (type == 12) {
            // Without the PDF plugin installed, the user is prompted to download it and nothing
            // opens.
            if (!PluginManager.isInstall("pluginwebdiff_pdf")) {
                LocalFileManager.getInstance().promptPdfDownload(activity);
                return;
            }
            try {
                PluginManager.loadLastVersionDiffPlugin("pluginwebdiff_pdf");
                // The newest plugin version is loaded first, then the reader activity is loaded by
                // name through the application's class loader. Any Throwable, including a missing
                // class, ends in the failure toast.
                reader = IreaderApplication.getInstance().getClassLoader().loadClass("com.torbedor.iReader.PDF2.ui.ActivityPDF2");
            } catch (Throwable e) {
                APP.showToast(R.string.tip_openbook_fail);
                return;
            }
        } else if (type >= 14 && type <= 22) {
            // Office files never reach openFile. When the plugin is missing its install starts,
            // and otherwise BookOpenHelper opens the file and a false result shows the failure
            // toast.
            if (!PluginFactory.createPlugin("plugin_office").isInstall(0.0, false)) {
                PluginInstaller2.installOfficePlugin();
            } else if (!BookOpenHelper.openOffice(path)) {
                APP.showToast(R.string.tip_openbook_fail);
            }
            return;
        } else {
            reader = Activity_BookBrowser_TXT.class;
        }
        // The readers chosen above are handed to LocalFileManager with the type and path.
        LocalFileManager.getInstance().openFile(activity, type, path, reader);
    }

    // ---- folders ----

    /**
     * Shows the folder's books over the shelf; they open or select like shelf books.
     */
    public void openFolder(String folderName) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The name is set before the dialog shows, so a refreshShelf during the dialog requeries
        // this folder.
        openFolderName = folderName;
        ViewGridFolder grid = new ViewGridFolder(activity);
        grid.setNumColumns(3);
        // This cursor belongs to folderAdapter until the dismiss listener or refreshShelf closes
        // it.
        folderAdapter = new FolderGridAdapter(activity, DBAdapter.getInstance().queryShelfItemBooks(folderName, null, null));
        grid.setAdapter(folderAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            BookItem2 book = ((BookImageView) view).getBook();
            if (book == null) {
                return;
            }
            if (isEditing()) {
                toggle(book);
                folderAdapter.notifyDataSetChanged();
            } else {
                openBook(book);
            }
        });
        // Like a long press on the shelf, this enters edit mode and only ever adds the pressed
        // book.
        grid.setOnItemLongClickListener((parent, view, position, id) -> {
            BookItem2 book = ((BookImageView) view).getBook();
            if (!isEditing()) {
                setEditMode(BookshelfEditState.EditMode.Edit_Normal);
            }
            if (book != null && !ShelfManager.getInstance().isSelected(book.id)) {
                toggle(book);
            }
            folderAdapter.notifyDataSetChanged();
            return true;
        });
        folderDialog = new AlertDialog.Builder(activity).setTitle(folderName).setView(grid).create();
        // On dismiss the folder cursor is closed and the folder state cleared, so refreshShelf
        // stops requerying it. The shelf grid then redraws to show selection changes made inside
        // the folder.
        folderDialog.setOnDismissListener(dialog -> {
            if (folderAdapter != null && folderAdapter.cursor != null) {
                folderAdapter.cursor.close();
            }
            folderAdapter = null;
            openFolderName = null;
            gridAdapter.notifyDataSetChanged();
        });
        folderDialog.show();
    }

    /**
     * The folders the selected books can go into: back onto the shelf, each folder, or a new one.
     */
    private void showMoveToFolder() {
        Activity activity = getActivity();
        if (activity == null || ShelfManager.getInstance().getSelectedCount() == 0) {
            return;
        }
        final ArrayList<String> names = new ArrayList<>();
        // The list is the bksh_all_class entry, then each folder in shelf order, then the
        // new-folder label. With folders A and B on the shelf it holds four cells: all, A, B, new.
        names.add(APP.getString(R.string.bksh_all_class));
        BookshelfCursorData data = gridAdapter.getDataSet();
        // Folder names are taken from the shelf grid's current data, so only top-level folders
        // shown there are offered.
        for (int i = 0; i < data.getCount(); i++) {
            if (data.getItem(i).type == BookshelfCursorData.TYPE_FOLDER) {
                names.add(data.getItem(i).folderName);
            }
        }
        final String newFolder = APP.getString(R.string.bksh_new_folder);
        names.add(newFolder);
        ViewGridMoveToFolder grid = new ViewGridMoveToFolder(activity);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return names.size();
            }

            @Override
            public Object getItem(int position) {
                return names.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused only when it is a BookImageView, and resetCovers
                // clears whatever it showed before it was drawn as a folder.
                BookImageView cell = convertView instanceof BookImageView ? (BookImageView) convertView : new BookImageView(parent.getContext());
                cell.resetCovers();
                cell.setFolder(true);
                cell.setFolderName(names.get(position));
                app.bookshelf.adapter.FolderNameDrawable name = new app.bookshelf.adapter.FolderNameDrawable();
                name.setName(names.get(position));
                cell.setmClassfyNameDrawable(name);
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped cell carries its name from getView; only the new-folder label asks for a
            // name before the cell is handed to FolderClickListener.
            if (newFolder.equals(names.get(position))) {
                askFolderName(parent, view, position);
            } else {
                folderClickListener.onItemClick(parent, view, position, id);
            }
        });
        moveDialog = new AlertDialog.Builder(activity).setTitle(R.string.Classification_move).setView(grid).create();
        moveDialog.show();
    }

    private void askFolderName(final AdapterView<?> parent, final View view, final int position) {
        final EditText edit = new EditText(getActivity());
        edit.setSingleLine(true);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.bksh_new_folder)
                .setView(edit)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String name = edit.getText().toString().trim();
                    // An empty name, the SHELF_CLASS name or a system class name closes the dialog
                    // without doing anything.
                    if (name.isEmpty() || SHELF_CLASS.equals(name) || DBAdapter.isSystemClassName(name)) {
                        return;
                    }
                    ((BookImageView) view).setFolderName(name);
                    // The typed name is written onto the tapped cell first, so the listener sees
                    // the new folder's name instead of the label.
                    folderClickListener.onItemClick(parent, view, position, 0);
                })
                .show();
    }

    // ---- categories ----

    /**
     * The category list over the shelf; with books given, picking a category files them into it.
     */
    public void showClasses(Set<String> books) {
        // Nothing opens while an overlay is already attached or before the view exists.
        if (classLayout != null || binding == null) {
            return;
        }
        // The overlay is added to the binding's root, which must be a FrameLayout, and fills it.
        classLayout = new ClassRootFrameLayout(getActivity());
        ((FrameLayout) binding.getRoot()).addView(classLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The overlay gets the header's current height along with the books to file; the set may
        // be empty.
        classLayout.showLayout(binding.headLayout.getHeight(), books);
        classLayout.setListener_ClassCallBack(new ClassCallBack() {
            @Override
            public void onAddToClass(String className, Set<String> data) {
                closeClasses();
                // A detached BookImageView exists only to carry the class name into
                // FolderClickListener, called with a null parent and position 0 as if that folder
                // had been picked in the move chooser.
                BookImageView target = new BookImageView(getActivity());
                target.setFolderName(className);
                folderClickListener.onItemClick(null, target, 0, 0);
            }

            @Override
            public void onSwitchClass(String className) {
                closeClasses();
                // Switching to the default class only closes the overlay and leaves the shelf
                // showing; any other class opens as a folder.
                if (!app.bookshelf.ClassManager.DEFAULT_CLASS.equals(className)) {
                    openFolder(className);
                }
            }

            @Override
            public void onClassRenamed(String oldName, String newName) {
                moveClass(oldName, newName);
            }

            @Override
            public void onCurrentClassRenamed(String oldName, String newName) {
                // Renaming the class that is open as a folder updates openFolderName, so later
                // reloads query the new name.
                if (oldName.equals(openFolderName)) {
                    openFolderName = newName;
                }
            }

            @Override
            public void onClassRemoved(String className) {
                // A removed category does not lose its books; they all go back to the shelf.
                moveClass(className, SHELF_CLASS);
            }

            @Override
            public void onDismiss() {
                closeClasses();
            }
        });
    }

    /**
     * The files of the selected books, which the category list files into the category tapped.
     */
    private Set<String> selectedPaths() {
        // A set, so books sharing one file path count once.
        Set<String> paths = new HashSet<>();
        for (BookItem2 book : ShelfManager.getInstance().getSelectedItems().values()) {
            paths.add(book.filePath);
        }
        return paths;
    }

    private void closeClasses() {
        if (classLayout != null) {
            // The keyboard is hidden before the overlay is removed, and the field is cleared so
            // showClasses can open it again.
            classLayout.hideKeyboard();
            ((ViewGroup) classLayout.getParent()).removeView(classLayout);
            classLayout = null;
        }
    }

    /**
     * Moves every book of a category into another one (or back onto the shelf), then reloads.
     */
    private void moveClass(final String from, final String to) {
        // The database work runs on a new thread; only the final reload is posted back to the main
        // thread through shelfView.
        new Thread(() -> {
            Cursor cursor = DBAdapter.getInstance().queryShelfItemBooks(from, null, null);
            LinkedList<String> emptied = new LinkedList<>();
            // Only the source category is passed to clearInvalidClass after its books have been
            // moved out.
            emptied.add(from);
            try {
                int idIndex = cursor.getColumnIndex("_id");
                // Each book gets the new class, then its shelf row is updated according to whether
                // the target is SHELF_CLASS or a folder.
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idIndex);
                    DBAdapter.getInstance().updateBookClass(id, to);
                    if (SHELF_CLASS.equals(to)) {
                        // The order passed is one below the result of queryFirstOrder, which is
                        // queried again for each book, so every book is placed against the order
                        // written before it.
                        DBAdapter.getInstance().updateShelfItemAll(id, to, -1, DBAdapter.getInstance().queryFirstOrder() - 1, 1);
                    } else {
                        DBAdapter.getInstance().updateShelfItemAll(id, to, DBAdapter.getInstance().queryFirstInFolderOrder(to) - 1, -1, 3);
                    }
                }
            } finally {
                // The cursor closes in finally, so it is released even if an update throws; in
                // that case the cleanup and the reload below do not run.
                cursor.close();
            }
            DBAdapter.getInstance().clearInvalidClass(emptied);
            if (!SHELF_CLASS.equals(to)) {
                // A folder that received books is moved to the front of the shelf order; moves
                // back onto the shelf skip this.
                DBAdapter.getInstance().pushFolderToFirstOrder(to);
            }
            shelfView.post(() -> refreshShelf(ShelfManager.getInstance().getEditMode(), null, null));
        }).start();
    }

    // ---- actions on the selection ----

    /**
     * Asks whether to delete the selected books, and whether their files go too.
     */
    private void confirmDelete() {
        if (ShelfManager.getInstance().getSelectedCount() == 0 || getActivity() == null) {
            return;
        }
        shelf.ShelfDialog.getInstance().showCheckDialog(getActivity(), R.array.alert_btn_d,
                String.format(APP.getString(R.string.bksh_delete_confirm), ShelfManager.getInstance().getSelectedCount()),
                APP.getString(R.string.bksh_delete_with_file), (which, confirmed, withFiles, flags) -> {
                    // Only button index 1 with the confirm box ticked starts the delete; the
                    // second check box decides whether the book files are removed too.
                    if (which == 1 && (Boolean) confirmed) {
                        // The thread reports through the fragment's handler, whose messages arrive
                        // in handleMessage.
                        deleteThread = new DeleteBookThread(handler, (Boolean) withFiles);
                        deleteThread.startDeleting();
                    }
                });
    }

    private void shareSelected() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        ArrayList<android.net.Uri> files = new ArrayList<>();
        for (BookItem2 book : ShelfManager.getInstance().getSelectedItems().values()) {
            // Only selected books whose files exist are shared; when none exist, a toast shows and
            // nothing is sent.
            if (FILE.isExist(book.filePath)) {
                files.add(android.net.Uri.fromFile(new java.io.File(book.filePath)));
            }
        }
        if (files.isEmpty()) {
            APP.showToast(R.string.tip_openbook_fail);
            return;
        }
        Intent send = new Intent(files.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        send.setType("*/*");
        if (files.size() == 1) {
            send.putExtra(Intent.EXTRA_STREAM, files.get(0));
        } else {
            send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        }
        try {
            // A failure to start the chooser shows the failure toast instead of crashing the tab.
            activity.startActivity(Intent.createChooser(send, null));
        } catch (Exception e) {
            APP.showToast(R.string.tip_openbook_fail);
        }
    }

    /**
     * Pages through the information of the selected books.
     */
    private void showBookInfo() {
        Activity activity = getActivity();
        if (activity == null || ShelfManager.getInstance().getSelectedCount() == 0) {
            return;
        }
        ArrayList<BookItem2> books = new ArrayList<>();
        // The pages follow the iteration order of the selection map.
        for (Map.Entry<Long, BookItem2> entry : ShelfManager.getInstance().getSelectedItems().entrySet()) {
            books.add(entry.getValue());
        }
        ViewPager pager = new ViewPager(activity);
        // A ViewPager built in code has no id, so a generated unique one is given before the
        // adapter is set.
        pager.setId(View.generateViewId());
        BookDetailPagerAdapter adapter = new BookDetailPagerAdapter(activity, books);
        pager.setAdapter(adapter);
        final Dialog dialog = new Dialog(activity);
        // A page can close the whole dialog through this listener.
        adapter.dismissListener = dialog::dismiss;
        dialog.setContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    /**
     * Messages of the delete thread: 201 started, 204 one book done, 202 finished.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 201:
                APP.showProgressDialog(APP.getString(R.string.bksh_dialog_processing));
                break;
            case 204:
                updateHeader();
                break;
            case 202:
                APP.hideProgressDialog();
                deleteThread = null;
                // A finished delete leaves edit mode and requeries the shelf and any open folder
                // in one step.
                refreshShelf(BookshelfEditState.EditMode.Normal, null, null);
                break;
            default:
                // Message codes other than 201, 202 and 204 go to the base fragment.
                super.handleMessage(msg);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Open dialogs are dismissed with the view so they do not outlive the window they were
        // shown over.
        if (folderDialog != null) {
            folderDialog.dismiss();
        }
        if (moveDialog != null) {
            moveDialog.dismiss();
        }
    }

    /**
     * The tab's own text for tracking.
     */
    @Override
    public String getPageName() {
        // A fixed page name, independent of the fragment's state.
        return "bookshelf_home_page";
    }
}
