/*
 * Binds shelf slots from BookshelfCursorData to BookImageView cells, in one of three ways chosen
 * by slot type. Type 2 draws a folder with up to four cover books read from its own database
 * cursor. Type 1 draws a single book, and type 5 draws the plus cell and then continues down the
 * book path. Each bind reads book rows through DBAdapter, fills type-5 books from the catalog
 * table, and syncs selection with ShelfManager, whose edit mode sets each cell's status.
 * hiddenPosition makes one cell invisible, collectLanguageIds gathers coverless book ids over a
 * bind pass from position 0 to the last, and changeCursor swaps the data and triggers a rebind.
 */
package app.bookshelf.adapter;

import app.common.BookItem2;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.collection.ArraySet;

import shelfgrid.HiddenPositionAware;

import bookshelf.BookshelfEditState;

import shelf.BookshelfActions;

import util.BitmapUtil;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

public class BookshelfGridAdapter extends BaseAdapter implements HiddenPositionAware {
    public final BookshelfActions controller;
    public Context context;
    public BookshelfCursorData dataSet;

    /**
     * Coverless bookIds gathered by collectLanguageIds; created on first use and cleared whenever
     * position 0 binds.
     */
    public ArraySet<Integer> coverlessBookIds;

    /**
     * -100 matches no grid position, so by default no cell is hidden until setHiddenPosition
     * changes it.
     */
    public int hiddenPosition = -100;

    /**
     * Cached from the first folder cursor read in getView and reused for every later folder
     * cursor, so all of them must share that column layout.
     */
    public int idColumnIndex = -1; //_id的列索引


    /**
     * The cursor is wrapped in a new BookshelfCursorData; changeCursor later swaps the cursor
     * inside it.
     */
    public BookshelfGridAdapter(Context context, Cursor cursor, BookshelfActions controller) {
        this.context = context;
        this.controller = controller;
        this.dataSet = new BookshelfCursorData(context, cursor);
    }

    public void setDataSet(BookshelfCursorData expend) {
        this.dataSet = expend;
    }

    public BookshelfCursorData getDataSet() {
        return dataSet;
    }


    /**
     * 书架中最多只有一项，或唯一的一项是加号
     */
    public boolean isOnlyFolder() {
        // With exactly one item, the result is whether that item's type is 5. Otherwise only a
        // count of 0 qualifies, and any exception yields false.
        try {
            if (dataSet.getDataCount() == 1) {
                return dataSet.getItem(0).type == 5 ? true : false;
            } else {
                return dataSet.getDataCount() <= 1;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getCount() {
        return dataSet.getCount();
    }

    @Override
    public Object getItem(int arg0) {
        // No item object is exposed; getView reads slots from dataSet directly.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so an id follows its row only while rows keep their
        // order.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is; its previous first-cover bookId is read before
        // resetCovers to decide whether refreshCover is needed.
        BookImageView imgView = null;
        if (convertView == null) {

            final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                imgView = (BookImageView) inflater.inflate(R.layout.bookshelf_grid_item, null);
            }
        } else {
            imgView = (BookImageView) convertView;
        }

        ShelfSlot slot = dataSet.getItem(position);
        int type = slot.type;
        int bookId = slot.bookId;

        //获取cover的bookId
        int oldBookId = -1;
        // Becomes the content description. The plus case sets it before falling through, and the
        // book case keeps that value unless a book is found.
        String des = "";
        // Also read after the switch to decide visibility, so each branch leaves the bound book
        // here or null.
        BookItem2 book = null;

        //先给每一个item都添加这个背景
        imgView.setFolderBackground(R.drawable.bookshelf__folder_item_view__background);

        // Types other than 2, 5 and 1 bind only the background and an empty description.
        switch (type) {

            // Folder: its book rows are walked once. The first four rows that yield a book fill
            // cover slots 0-3, and every row is checked against the ShelfManager selection.
            case 2: {
                //文件夹
                if (imgView.getCoverBook(0) != null) {
                    oldBookId = imgView.getCoverBook(0).bookId;
                }
                imgView.resetCovers();
                imgView.setFolder(true);
                imgView.setFolderName(slot.folderName);

                //查询对应的图书list

                Cursor folderBooks = DBAdapter.getInstance().queryShelfItemBooks(slot.folderName, null, null);

                FolderNameDrawable fd = new FolderNameDrawable();
                fd.setName(slot.folderName);

                imgView.setmClassfyNameDrawable(fd);

                int index = 0;

                // Counts selected rows across the whole folder, not just the four covers.
                int checkedCount = 0;


                if (idColumnIndex == -1) {
                    // Looked up only when no index has been cached yet.
                    idColumnIndex = folderBooks.getColumnIndex("_id");
                }
                // Starts true; any cover book whose bookId equals the old first-cover bookId turns
                // the refresh off.
                boolean needRefresh = true;

                while (folderBooks.moveToNext()) {
                    //设置图书封面，最多4张
                    if (index < 4) {

                        // creatHolder reads the row at the cursor's current position.
                        book = DBAdapter.getInstance().creatHolder(folderBooks);

                        if (book != null) {

                            // 类型5的图书从目录表里面获取资源信息
                            if (book.kind == 5) {
                                // Copies resource_type, resource_name, resource_id and
                                // resource_version from the catalog row into pageCount, encoding,
                                // chapterCount and rating. A missing row leaves them unchanged,
                                // any exception is swallowed, and the cursor is closed in finally.
                                Cursor localBook = null;
                                try {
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
                            String imgurl = PATH.getCoverPath(book.filePath);
                            // For kind 12, an author equal to the cover path derived from filePath
                            // is blanked; author is the value handed to loadCover below.
                            book.author = (book.kind == 12 && imgurl.equals(book.author)) ? "" : book.author;

                            if (oldBookId == book.bookId) {
                                needRefresh = false;
                            }
                            imgView.setBook(book);
                            // Each case passes its index as the slot with otherwise identical
                            // arguments, so slots 0-3 fill in row order.
                            switch (index) {
                                case 0:
                                    imgView.loadCover(context, 0, BitmapUtil.getTypeBitmap(book.kind), book.author, book.isHidden, false, book.isDownloaded);
                                    break;
                                case 1:
                                    imgView.loadCover(context, 1, BitmapUtil.getTypeBitmap(book.kind), book.author, book.isHidden, false, book.isDownloaded);
                                    break;
                                case 2:
                                    imgView.loadCover(context, 2, BitmapUtil.getTypeBitmap(book.kind), book.author, book.isHidden, false, book.isDownloaded);
                                    break;

                                case 3:
                                    imgView.loadCover(context, 3, BitmapUtil.getTypeBitmap(book.kind), book.author, book.isHidden, false, book.isDownloaded);
                                    break;
                            }
                            index++;
                        }

                    }


                    // Runs for every row, including rows past the fourth cover, using the cached
                    // _id column.
                    Long itemId = folderBooks.getLong(idColumnIndex);
                    if (ShelfManager.getInstance().isSelected(itemId)) {
                        checkedCount++;
                        BookItem2 selectedBook = DBAdapter.getInstance().creatHolder(folderBooks);
                        // If book is still null, the selected book fills it so the visibility
                        // check after the switch has one.
                        if (book == null) {
                            book = selectedBook;
                        }
                        if (selectedBook != null) {
                            // Selected folder books are registered with ShelfManager on every
                            // bind.
                            ShelfManager.getInstance().addSelectedBook(selectedBook);
                        }
                    }
                }
                Util.close(folderBooks);
                if (needRefresh) {
                    imgView.refreshCover();
                }

                // 文件夹中选中的图书数量
                imgView.setFolderSelectedBookCounts(checkedCount);

                // Description is the fixed prefix followed by the folder name.
                des = "bookshelf_folder_cover/" + slot.folderName;
                break;
            }

            // Plus cell: there is no break, so control continues into case 1 with des already set,
            // and that branch keeps the plus description unless a book is found for the slot's
            // bookId.
            case 5: {
                //书架加号
                imgView.refreshCover();
                des = "bookshelf_plus_cover";
                // 之后与图书走同样的加载流程
            }
            case 1: {
                // Only the plain book case arrives here with an empty des.
                if ("".equals(des)) {
                    des = "bookshelf_ebook_cover";
                }
                if (imgView.getCoverBook(0) != null) {
                    oldBookId = imgView.getCoverBook(0).bookId;
                }
                imgView.resetCovers();
                imgView.setFolder(false);

                // A null result leaves the view reset with no book bound, and the visibility step
                // after the switch is skipped.
                book = DBAdapter.getInstance().queryBookWithHolder(bookId);


                // Runs for every book-path bind, including the plus cell, before the kind-5
                // catalog fill.
                collectLanguageIds(book, position);

                // 类型5的图书从目录表里面获取资源信息
                if (book != null) {
                    if (book.kind == 5) {
                        Cursor localBook = null;
                        try {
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

                    // Compared with the first-cover bookId read before resetCovers, so a recycled
                    // view rebinding the same book skips refreshCover.
                    if (book.bookId != oldBookId) {
                        imgView.refreshCover();
                    }
                    imgView.setBook(book);
                    // Edit_Normal and Eidt_Drag both count as editing; a selected book is then
                    // registered with ShelfManager and marked Selected, and any other book gets
                    // Edit.
                    if (ShelfManager.getInstance().getEditMode() == BookshelfEditState.EditMode.Edit_Normal || ShelfManager.getInstance().getEditMode() == BookshelfEditState.EditMode.Eidt_Drag) {
                        // 编辑状态
                        if (book.kind == 13) {
                            // Kind 13 cells are invisible in every mode, and the visibility check
                            // after the switch leaves them that way.
                            imgView.setVisibility(View.INVISIBLE);
                        } else {
                            if (ShelfManager.getInstance().isSelected(Long.valueOf(book.id))) {
                                // 选中状态
                                ShelfManager.getInstance().addSelectedBook(book);
                                imgView.setmImageStatus(BookImageView.ImageStatus.Selected);

                            } else {
                                // 非选中状态
                                imgView.setmImageStatus(BookImageView.ImageStatus.Edit);
                            }

                        }

                    } else {
                        // 非编辑态
                        if (book.kind == 13) {
                            imgView.setVisibility(View.INVISIBLE);
                        } else {
                            imgView.setmImageStatus(BookImageView.ImageStatus.Normal);
                            if (book.kind == 13) {
                                imgView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // 设置中开启了阅读进度展示时才显示，类型3、4不显示
                    if (!ConfigMgr.getInstance().getGeneralConfig().showReadProgress) {
                        imgView.setShowReadProgress(false);
                    } else {
                        if (3 == book.kind || 4 == book.kind) {
                            imgView.setShowReadProgress(false);
                        } else {
                            imgView.setShowReadProgress(true);
                            // extraCount is divided by 10,000,000, so 5,000,000 shows as 0.5.
                            imgView.setReadProgress(book.extraCount / 10000000f);
                        }
                    }

                    String imgurl = PATH.getCoverPath(book.filePath);
                    // Unlike the folder path, the blanked value goes to a local, and book.author
                    // is left unchanged.
                    String cover = (book.kind == 12 && imgurl.equals(book.author)) ? "" : book.author;

                    imgView.loadCover(context, 10, BitmapUtil.getTypeBitmap(book.kind), cover, book.isHidden, false, book.isDownloaded);


                    //setContentDesc
                    des = "bookshelf_ebook_cover/" + book.kind + "/" + book.title;
                }
                break;
            }
        }


        //setContentDesc
        Util.setContentDesc(imgView, des);


        // When book is null (an empty folder or a missing book), visibility stays whatever the
        // recycled view had.
        if (book != null && book.kind != 13) {
            if (hiddenPosition == position) {
                imgView.setVisibility(View.INVISIBLE);
            } else {
                imgView.setVisibility(View.VISIBLE);
            }
        }

        // Android 4.0.3 (API 15) 下重绘第一个位置
        if (position == 0 && Build.VERSION.SDK_INT == 15) {
            imgView.invalidate();
        }
        return imgView;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored rather than passed to BaseAdapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }


    /**
     * Relies on rows binding in order from 0 to the last one. Position 0 clears the set, and the
     * last position sends it to updateBooksLanguageInfo. Only books with an empty coverPath and a
     * bookId above 0 add their bookId. ArraySet drops duplicates, and an empty set is never sent.
     * Rebinding the last row without row 0 sends the same set again.
     */
    private void collectLanguageIds(BookItem2 book, int position) {
        if (book == null) {
            return;
        }

        if (coverlessBookIds == null) {
            // Initial capacity is the current count; the set grows if more ids arrive.
            coverlessBookIds = new ArraySet<>(getCount());
        }
        // 绘制新数据时清理现有数据
        if (position == 0) {
            coverlessBookIds.clear();
        }
        // 只收集没有封面路径的图书
        if (TextUtils.isEmpty(book.coverPath) && book.bookId > 0) {
            coverlessBookIds.add(book.bookId);
        }

        // 绘制到最后一项时更新图书的语言信息
        if (position == getCount() - 1) {
            if (coverlessBookIds.size() > 0) {
                DBAdapter.getInstance().updateBooksLanguageInfo(coverlessBookIds);
            }
        }
    }

    /**
     * 改变书架Cursor
     *
     * @param cursor
     */
    public void changeCursor(Cursor cursor) {
        // The cursor swap happens inside the data set, so getCount and getView see it before the
        // grid rebinds.
        dataSet.changeCursor(cursor);
        super.notifyDataSetChanged();
    }

    @Override
    public void setHiddenPosition(int position) {
        // Takes effect on the next getView for that position; nothing is notified here.
        hiddenPosition = position;
    }

    @Override
    public int getHiddenPosition() {
        return hiddenPosition;
    }
}
