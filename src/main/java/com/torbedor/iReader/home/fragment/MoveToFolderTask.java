/*
 * Moves the shelf's selected books on a background thread. When the target is the localized
 * all-class label, they go back to the main shelf; otherwise they go into the named folder. Each
 * book's class and shelf row are rewritten in the database, its old class is recorded, and the
 * recorded classes are passed to clearInvalidClass afterwards. The loop runs while the fragment's
 * moving flag stays true, so clearing that flag stops the move early; the number actually moved is
 * then posted to the shelf view.
 */
package com.torbedor.iReader.home.fragment;

import app.bookshelf.adapter.ShelfManager;
import app.common.BookItem2;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.read.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class MoveToFolderTask implements Runnable {

    public final FolderClickListener listener;
    public final String folderName;
    public final BookImageView view;
    public final Runnable callback;

    public MoveToFolderTask(FolderClickListener listener, String folderName, BookImageView view, Runnable callback) {
        this.listener = listener;
        this.folderName = folderName;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The target name is compared with the localized all-class label to choose between the two
        // branches.
        if (APP.getString(R.string.bksh_all_class).equals(folderName)) {
            LinkedHashMap<Long, BookItem2> booksMap = ShelfManager.getInstance().getSelectedBooks();
            Iterator<Map.Entry<Long, BookItem2>> bookIter = booksMap.entrySet().iterator();
            // Orders start one below the current first order and decrease with each book: with a
            // first order of 10, three books get 9, 8 and 7.
            int firstOrder = DBAdapter.getInstance().queryFirstOrder() - 1;
            LinkedList<String> discardClassList = new LinkedList<String>();

            // Set just before the loop; if another thread clears it, the loop ends after the
            // current book and count holds only the books already moved.
            HomeBookShelfFragment.setMoving(listener.fragment, true);
            int count = 0;
            while (bookIter.hasNext() && HomeBookShelfFragment.isMoving(listener.fragment)) {
                Map.Entry<Long, BookItem2> element = bookIter.next();
                long bookId = element.getKey();
                BookItem2 itemData = booksMap.get(bookId);
                String className = DBAdapter.getInstance().queryShelfItemClassById(bookId);
                // System class names are skipped, and each class is recorded once.
                if (!DBAdapter.isSystemClassName(className)
                        && !discardClassList.contains(className)) {
                    discardClassList.add(className);
                }
                DBAdapter.getInstance().updateBookClass(bookId,
                        "\u4e66\u67b6");
                DBAdapter.getInstance().updateShelfItemAll(bookId,
                        "\u4e66\u67b6", -1,
                        firstOrder--, 1);
                count++;
            }
            // Runs before the class cleanup and the post, whether the loop finished or was
            // stopped.
            HomeBookShelfFragment.onMoveFinished(listener.fragment);
            DBAdapter.getInstance().clearInvalidClass(discardClassList);
            // View.post runs the result task on the UI thread, while this method runs on a worker
            // thread.
            listener.fragment.shelfView.post(new AllClassPostTask(this, count));
        } else {
            LinkedHashMap<Long, BookItem2> booksMap = ShelfManager.getInstance().getSelectedBooks();
            Iterator<Map.Entry<Long, BookItem2>> bookIter = booksMap.entrySet().iterator();
            // Orders count down from one below the folder's current first order; for example, 5
            // gives 4, 3, 2.
            int firstOrder = DBAdapter.getInstance().queryFirstInFolderOrder(folderName) - 1;
            LinkedList<String> discardClassList = new LinkedList<String>();
            HomeBookShelfFragment.setMoving(listener.fragment, true);
            int count = 0;
            while (bookIter.hasNext() && HomeBookShelfFragment.isMoving(listener.fragment)) {
                Map.Entry<Long, BookItem2> element = bookIter.next();
                long bookId = element.getKey();
                BookItem2 itemData = booksMap.get(bookId);
                String className = DBAdapter.getInstance().queryShelfItemClassById(bookId);
                // Unlike the all-class branch, system class names are recorded too, each class
                // once.
                if (!discardClassList.contains(className)) {
                    discardClassList.add(className);
                }
                DBAdapter.getInstance().updateBookClass(bookId, folderName);
                DBAdapter.getInstance().updateShelfItemAll(bookId, folderName, firstOrder--, -1,
                        3);
                count++;
            }
            HomeBookShelfFragment.onMoveFinished(listener.fragment);
            DBAdapter.getInstance().clearInvalidClass(discardClassList);
            // After the books have moved, the target folder itself is pushed to the first order.
            DBAdapter.getInstance().pushFolderToFirstOrder(folderName);
            listener.fragment.shelfView.post(new FolderPostTask(this, count));
        }
    }

}
