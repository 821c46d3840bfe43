/*
 * Serializable store content entry with display fields and a load state. Two helpers tell whether
 * the cover and icon URLs are web URLs.
 */
package app.store.model;

import com.torbedor.iReader.nativeBookStore.model.LoadMoreBean;

import java.io.Serializable;

public class ContentItem extends LoadMoreBean implements Serializable {
    public static final long serialVersionUID = 4841536993534532668L;

    public int index;
    public String summary;
    public String category;
    public String title;
    public String author;
    public String coverUrl;
    public String iconUrl;
    public String extra;
    public boolean checked;
    public int width;
    public int height;
    public long timestamp;
    public long size;
    public String creator;

    public int loadState = 0;

    public boolean hasHttpCover() {
        // A prefix check, so both http and https URLs pass, and null gives false.
        return coverUrl != null && coverUrl.startsWith("http");
    }

    public boolean hasHttpIcon() {
        return iconUrl != null && iconUrl.startsWith("http");
    }
}
