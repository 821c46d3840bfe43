package n8;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torbedor.iReader.Entrance.Online;

/**
 * Opens the comments of a book in a book list, a web page of the book list site.
 */
public class CommentNavigator {

    public static final String URL_BOOKLIST_COMMENT = "https://api.booklist.example/booklist/comment";

    /**
     * @param bookListId  the book list
     * @param commentPage the comment page's address, or the commented book's name
     * @param listId      the list the page was opened from
     * @param listName    its name, the page title
     * @param requestCode the request the page answers (a changed comment count)
     */
    public static void openCommentView(Activity activity, String bookListId, String commentPage, String listId,
                                       String listName, int requestCode) {
        if (activity == null) {
            return;
        }
        String url;
        if (commentPage != null && (commentPage.startsWith("http://") || commentPage.startsWith("https://"))) {
            url = commentPage;
        } else {
            url = URL_BOOKLIST_COMMENT + "?list_id=" + (TextUtils.isEmpty(bookListId) ? listId : bookListId);
        }
        Intent intent = new Intent(activity, com.torbedor.iReader.online.ui.ActivityOnline.class);
        intent.putExtra(Online.EXTRA_URL, url);
        intent.putExtra(Online.EXTRA_TITLE, listName);
        activity.startActivityForResult(intent, requestCode);
    }
}
