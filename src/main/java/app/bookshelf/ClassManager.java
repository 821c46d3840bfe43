/*
 * getClassList starts with a fresh built-in entry, appends each stored JSON object from
 * KEY_CLASSES, then numbers every entry by its position. saveClassList writes the list back
 * without the built-in entry. Saving what getClassList returned therefore keeps the order. Both
 * methods lock the single instance, so a read cannot run in the middle of a write.
 */
package app.bookshelf;

import app.common.FileHeader;

import com.torbedor.iReader.DB.SPHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shelf's categories (classes), kept in the preferences in their order. The built-in "all
 * books" class (type 0) is always first.
 */
public class ClassManager {
    public static final String KEY_CLASSES = "bookshelf_class_list";
    /**
     * Name of the built-in class, as the class list compares it.
     */
    public static final String DEFAULT_CLASS = "\u5168\u90e8\u56fe\u4e66";

    private static final ClassManager instance = new ClassManager();

    public static ClassManager getInstance() {
        return instance;
    }

    public synchronized List<FileHeader> getClassList() {
        ArrayList<FileHeader> list = new ArrayList<>();
        FileHeader all = new FileHeader();
        all.name = DEFAULT_CLASS;
        all.type = 0;
        list.add(all);
        try {
            // When nothing is stored, the "[]" default leaves a list with only the built-in class.
            JSONArray array = new JSONArray(SPHelper.getInstance().getString(KEY_CLASSES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // Skips elements that are not objects, and any stored entry bearing the built-in
                // name, so that class appears once, at position 0.
                if (obj == null || DEFAULT_CLASS.equals(obj.optString("name"))) {
                    continue;
                }
                FileHeader header = new FileHeader();
                header.name = obj.optString("name");
                // A stored entry without a type is read as type 1.
                header.type = obj.optInt("type", 1);
                list.add(header);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // index is set after parsing, so it always equals the position: built-in 0, first stored
        // class 1, and so on.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).index = i;
        }
        return list;
    }

    /**
     * Stores the classes in the given order; the built-in class is not stored.
     */
    public synchronized void saveClassList(List<FileHeader> classes) {
        JSONArray array = new JSONArray();
        if (classes != null) {
            try {
                for (FileHeader header : classes) {
                    // Drops any type-0 entry even when its name differs, as well as any entry with
                    // the built-in name.
                    if (header == null || header.type == 0 || DEFAULT_CLASS.equals(header.name)) {
                        continue;
                    }
                    array.put(new JSONObject().put("name", header.name).put("type", header.type));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null list stores "[]", so the next read yields only the built-in class.
        SPHelper.getInstance().setString(KEY_CLASSES, array.toString());
    }
}
