package shelf;

import android.os.Handler;
import android.os.Message;

import bookshelf.BookshelfEditState;

import com.torbedor.iReader.home.fragment.HomeBookShelfFragment;

/**
 * The home screen's link to the shelf tab for app-wide messages. A finished or failed book
 * download (122, 120) reloads the shelf and goes on to the other pages; the delete thread's
 * messages (201, 204, 202) belong to the shelf alone.
 */
public class BookshelfActions {
    public final Handler handler;
    public HomeBookShelfFragment fragment;

    public BookshelfActions(Handler handler) {
        this.handler = handler;
    }

    public void setFragment(HomeBookShelfFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * True when the message was the shelf's alone.
     */
    public boolean handleMessage(Message msg) {
        if (fragment == null || fragment.binding == null) {
            return false;
        }
        switch (msg.what) {
            case 120:
            case 122:
                fragment.refreshShelf(BookshelfEditState.EditMode.Normal, null, null);
                return false;
            case 201:
            case 202:
            case 204:
                fragment.handleMessage(msg);
                return true;
            default:
                return false;
        }
    }
}
