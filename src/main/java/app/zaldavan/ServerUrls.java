/*
 * Holds the fixed endpoint strings the client calls. Each one joins one of two host bases with a
 * path, so changing a base moves every endpoint built on it.
 */
package app.zaldavan;

public class ServerUrls {
    /**
     * Every constant built from this base is a compile-time constant, so Java inlines it into
     * calling classes. Changing it means recompiling those callers, not just this class.
     */
    public static final String API_HOST = "https://api.service.example";
    /**
     * Base for the web pages, the guide page and the static sign-in image; unlike API_HOST it uses
     * plain http.
     */
    public static final String ABS_HOST = "http://web.service.example";

    public static final String storyLikeUrl = API_HOST + "/zaldavan/story/like";

    public static final String relatedBookUrl = API_HOST + "/zaldavan/related_book";

    public static final String storyInfoUrl = API_HOST + "/zaldavan/story/info";

    public static final String chapterContentUrl = API_HOST + "/zaldavan/chapter/content";

    public static final String chapterListUrl = API_HOST + "/zaldavan/chapter/list";

    public static final String storyCreateUrl = API_HOST + "/zaldavan/story/create";

    public static final String storyUpdateUrl = API_HOST + "/zaldavan/story/update";

    public static final String chapterCreateUrl = API_HOST + "/zaldavan/story/chapter/create";

    public static final String chapterUpdateUrl = API_HOST + "/zaldavan/story/chapter/update";

    public static final String readListUrl = API_HOST + "/zaldavan/author/read/list";

    public static final String writingReadListUrl = API_HOST + "/zaldavan/author/writing_read/list";

    public static final String writingListUrl = API_HOST + "/zaldavan/author/writing/list";

    public static final String coverUploadUrl = API_HOST + "/zaldavan/story/cover/upload";

    public static final String guideUrl = ABS_HOST + "/zyhw/app/app.php?ca=Activity_Hooked.Guide";

    public static final String commentListUrl = API_HOST + "/store/comment/list/withhot";

    public static final String commentAddUrl = API_HOST + "/store/comment/add";

    public static final String commentLikeUrl = API_HOST + "/store/comment/like";

    public static final String commentDeleteUrl = API_HOST + "/store/comment/delete";

    public static final String commentInfoUrl = API_HOST + "/store/comment/info";

    public static final String signInImageUrl = ABS_HOST + "/zyhw/app/static/i/sign-in.jpg";

    /**
     * Format template with two %s slots, the first after storyId and the second after p2. It must
     * be formatted with both values, in that order, before use, or the literal %s is sent in the
     * link.
     */
    public static final String storyShareUrl = ABS_HOST + "/zyhw/app/app.php?ca=Activity_Hooked.Index&storyId=%s&p2=%s&lang=TW&isShare=1";

    public static final String userUrl = ABS_HOST + "/zyhw/u/p/user.php?key=1U1";
}
