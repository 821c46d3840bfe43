package id;

import com.torbedor.iReader.tools.RequestUtil;
import com.torbedor.net.OnHttpEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Likes a book of a book list: POST /booklist/like with the list and the book's like id. The
 * answer is {"msg": "OK"} or code 31201 when the user already liked it.
 */
public class LikeRequest {

    public static final String URL_LIKE = "https://api.booklist.example/booklist/like";

    public void requestLike(String bookListId, String likeId, OnHttpEventListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("list_id", bookListId == null ? "" : bookListId);
        params.put("id", likeId == null ? "" : likeId);
        RequestUtil.onPostData(URL_LIKE, params, listener);
    }
}
