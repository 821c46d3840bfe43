/*
 * Base list entry with a type, a value and a label; subclasses may override getLabel.
 */
package app.store.model;

public class GroupItem {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_BOOK = 1;
    public static final int TYPE_FOLDER = 2;

    public int type;
    public String value;
    /**
     * Defaults to "" so getLabel returns non-null unless setLabel passes null.
     */
    public String label = "";


    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
