/*
 * Plain holder for a label, name, cover and checked flag, read and written only through trivial
 * accessors. checked starts false and the strings start null.
 */
package app.store.model;

public class LabeledItem {
    public String label;
    public String name;
    public String cover;
    public boolean checked;

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
