package app.dialog;

import android.text.StaticLayout;

import com.torbedor.iReader.nativeBookStore.model.CommonItemBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Text measurements shared by all store book cells, so a list does not ellipsize or lay out the
 * same text again for every row it binds.
 */
public class BookViewCache {
    /** Description layouts of CustomTextView, by the view's key. */
    public static final Map<Long, StaticLayout> layoutMap = new HashMap<>();
    /** Row texts of CommonItemView rows that show a cover, by book id. */
    public static final Map<String, CommonItemBean> coverBeanMap = new HashMap<>();
    /** Row texts of CommonItemView rows without a cover, by book id. */
    public static final Map<String, CommonItemBean> noCoverBeanMap = new HashMap<>();
    /** Ellipsized book names of the grid cells, by the full name. */
    public static final HashMap<String, CachedText> bookNameCache = new HashMap<>();
    /** Ellipsized author names of the grid cells, by the full name. */
    public static final HashMap<String, CachedText> authorCache = new HashMap<>();

    /**
     * A text cut to fit its cell, with the line height it is drawn with.
     */
    public static class CachedText {
        public String text;
        public float height;
    }
}
