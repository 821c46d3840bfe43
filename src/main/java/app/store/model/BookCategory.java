/*
 * Store category; parse fills only id, name and description from JSON and leaves every other field
 * at its default. The type constants and the paging states are not touched by parse.
 */
package app.store.model;

import com.torbedor.iReader.nativeBookStore.model.LoadMoreBean;

import java.io.Serializable;

import org.json.JSONObject;

public class BookCategory extends LoadMoreBean implements Serializable {
    public static final long serialVersionUID = -6647964684032381558L;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_FOLDER = 1;
    public static final int TYPE_LINK = 2;

    public static final int TYPE_DEFAULT = 1;

    public int id;
    public String name;
    public String description;

    public long updatedTime;
    public long createTime;
    public int status;
    public long startTime;
    public long endTime;
    public int sortOrder;
    public long firstMsgTid;

    /**
     * Not set by parse; they start at 0 and 1.
     */
    public int loadState = 0;
    public int pageState = 1;

    /**
     * Returns null for null input. A missing or non-numeric id falls back to 1, name comes from
     * "name", and description comes from "des".
     */
    public static BookCategory parse(JSONObject json) {
        if (null == json) {
            return null;
        }

        BookCategory category = new BookCategory();
        try {
            category.id = Integer.valueOf(json.optString("id"));
        } catch (NumberFormatException e) {
            category.id = 1;
        }
        category.name = json.optString("name");
        category.description = json.optString("des");

        return category;
    }

}
