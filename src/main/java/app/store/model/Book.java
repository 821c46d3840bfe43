/*
 * Serializable store-side book record carrying metadata, tags and comments. getKey derives and
 * caches a file key from filePath, and isDeleted reports whether action equals ACTION_DELETE.
 */
package app.store.model;

import android.text.TextUtils;

import com.torbedor.iReader.tools.Util;

import java.io.Serializable;
import java.util.List;

public class Book implements Serializable {
    public static final String ACTION_DELETE = "delete";

    public String bookId;
    public int format;
    public boolean isFavorite;
    public int commentCount;
    public String cover;
    public String author;
    public String publisher;
    public int voteCount;
    public int readCount;
    public String action;
    public boolean isLocal;
    public String filePath;
    public String fileKey;
    public String[] tags;
    public List<Comment> comments;
    public String isbn;
    public int replyAll;

    public int sourceType;

    public boolean isVisible = true;

    /**
     * Takes the first space-separated token of filePath and keeps the text after its first '-', so
     * "ab-12 x" gives "12", and a token without '-' is kept whole. Any exception, such as a null
     * filePath, falls back to Util.getMD(filePath). The result is cached in fileKey.
     */
    public String getKey() {
        if (TextUtils.isEmpty(fileKey)) {
            try {
                String string = filePath.split(" ")[0];
                fileKey = string.substring(string.indexOf("-") + 1, string.length());
            } catch (Exception e) {
                fileKey = Util.getMD(filePath);
            }

        }
        return fileKey;
    }

    public boolean isDeleted() {
        return ACTION_DELETE.equals(action);
    }
}
