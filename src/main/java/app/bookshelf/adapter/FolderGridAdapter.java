/*
 * Binds a folder's book cursor to BookImageFolderView cells, one book per row, looked up by the
 * row's _id through DBAdapter. Each bind fills type-5 books from the catalog table, sets status
 * and selection from ShelfManager's edit mode, and loads the cover, while hiddenPosition hides one
 * cell. isAllSelected walks the same cursor to report whether every row is selected, and
 * changeCursor swaps the cursor and rebinds.
 */
package app.bookshelf.adapter;

import app.common.BookItem2;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import shelfgrid.HiddenPositionAware;

import bookshelf.BookshelfEditState;

import util.BitmapUtil;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.ui.BookImageFolderView;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

public class FolderGridAdapter extends BaseAdapter implements HiddenPositionAware {

    /**
     * Moved by both getView and isAllSelected, so its position after either call is wherever that
     * call left it.
     */
    public Cursor cursor;
    public Context context;
    public int hiddenPosition = -100;

    /**
     * Cached from the first cursor that binds and kept across changeCursor.
     */
    public int _idColumnIndex = -1; //_id的列索引


    public FolderGridAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
    }

    public void changeCursor(Cursor cursor) {
        this.cursor = cursor;
        this.notifyDataSetChanged();
    }

    /**
     * Starts at row 0 and returns false at the first unselected _id; true only after every row
     * passes. Any exception leaves the result false.
     */
    public boolean isAllSelected() {
        boolean ret = false;
        try {
            cursor.moveToPosition(0);
            do {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                if (!ShelfManager.getInstance().isSelected(Long.valueOf(id))) {
                    return false;
                }

            } while (cursor.moveToNext());

            ret = true;
        } catch (Exception e) {

        }
        return ret;
    }

    @Override
    public int getCount() {
        // One cell per cursor row.
        return cursor.getCount();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookImageFolderView folderView = null;
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            folderView = (BookImageFolderView) inflater.inflate(R.layout.bookshelf_grid_folder_item, null);
        } else {
            folderView = (BookImageFolderView) convertView;
        }

        // The old cover bookId is read before resetCovers clears it. refreshCover then runs only
        // when the new book's bookId differs.
        int oldBookId = -1;
        // Read before resetCovers clears the cover books.
        if (folderView.getCoverBook(0) != null) {
            oldBookId = folderView.getCoverBook(0).bookId;
        }
        folderView.resetCovers();

        // If the position can't be reached, the view stays reset and only visibility is set.
        if (cursor.moveToPosition(position)) {

            if (_idColumnIndex == -1) {
                _idColumnIndex = cursor.getColumnIndex("_id");
            }

            int id = cursor.getInt(_idColumnIndex);

            // The row's _id is passed where the shelf adapter passes a slot's bookId.
            BookItem2 book = DBAdapter.getInstance().queryBookWithHolder(id);

            // 类型5的图书从目录表里面获取资源信息
            if (book != null) {
                if (book.kind == 5) {
                    Cursor localBook = null;
                    try {
                        // Same catalog fill as the shelf adapter: the four resource columns go
                        // into pageCount, encoding, chapterCount and rating, errors are swallowed,
                        // and the cursor is closed.
                        localBook = DBAdapter.getInstance().queryCatalogItemById(book.id);
                        if (localBook.moveToFirst()) {
                            book.pageCount = localBook.getInt(localBook.getColumnIndex("resource_type"));
                            book.encoding = localBook.getString(localBook.getColumnIndex("resource_name"));
                            book.chapterCount = localBook.getInt(localBook.getColumnIndex("resource_id"));
                            book.rating = localBook.getInt(localBook.getColumnIndex("resource_version"));
                        }
                    } catch (Exception e) {

                    } finally {
                        Util.close(localBook);
                    }

                }
            }

            if (book != null) {


                if (book.bookId != oldBookId) {
                    folderView.refreshCover();
                }
                // The folder cell's name comes from book.sourceUrl.
                folderView.setFolderName(book.sourceUrl);
                if (ShelfManager.getInstance().getEditMode() == BookshelfEditState.EditMode.Edit_Normal || ShelfManager.getInstance().getEditMode() == BookshelfEditState.EditMode.Eidt_Drag) {
                    // 编辑状态
                    if (ShelfManager.getInstance().isSelected(Long.valueOf(book.id))) {
                        // 选中状态
                        folderView.setmImageStatus(BookImageView.ImageStatus.Selected);
                        // Selected books are registered with ShelfManager each time they bind.
                        ShelfManager.getInstance().addSelectedBook(book);

                    } else {
                        // 非选中状态
                        folderView.setmImageStatus(BookImageView.ImageStatus.Edit);
                    }

                } else {
                    // 非编辑态
                    folderView.setmImageStatus(BookImageView.ImageStatus.Normal);
                }
                folderView.setBook(book);
                // 设置中开启了阅读进度展示时才显示，类型3、4不显示
                if (!ConfigMgr.getInstance().getGeneralConfig().showReadProgress) {
                    folderView.setShowReadProgress(false);
                } else {
                    if (3 == book.kind || 4 == book.kind) {
                        folderView.setShowReadProgress(false);
                    } else {
                        folderView.setShowReadProgress(true);
                        // extraCount over 10,000,000, so 2,500,000 shows as 0.25.
                        folderView.setReadProgress(book.extraCount / 10000000f);
                    }
                }

                String imgurl = PATH.getCoverPath(book.filePath);
                // Unlike the shelf's single-book path, the blanked value is written back into
                // book.author on this book object.
                book.author = (book.kind == 12 && imgurl.equals(book.author)) ? "" : book.author;

                folderView.loadCover(context, 10, BitmapUtil.getTypeBitmap(book.kind), book.author, book.isHidden, false, book.isDownloaded);

                //setContentDesc
                Util.setContentDesc(folderView, "bookshelf_folder_ebook_cover/" + book.kind + "/" + book.title);

            }
        }

        // With the default of -100, no position matches and every cell is made visible.
        if (position == hiddenPosition) {
            folderView.setVisibility(View.INVISIBLE);
        } else if (position != hiddenPosition) {
            folderView.setVisibility(View.VISIBLE);
        }
        return folderView;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public void setHiddenPosition(int hiddenPosition) {
        this.hiddenPosition = hiddenPosition;
    }

    @Override
    public int getHiddenPosition() {
        return hiddenPosition;
    }
}
