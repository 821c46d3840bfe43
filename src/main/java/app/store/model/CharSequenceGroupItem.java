/*
 * GroupItem variant whose label comes from its CharSequence text when set, with counts, timing and
 * role fields.
 */
package app.store.model;

public class CharSequenceGroupItem extends GroupItem {
    public static final long NO_VALUE = -1;

    public CharSequence text;
    public String extra;
    public long count;
    /**
     * Starts at NO_VALUE (-1) until assigned.
     */
    public long id = NO_VALUE;

    public long firstTime;
    public long lastTime;
    public long duration;

    public String roleName;
    public int roleType;

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setAlignment(int alignment) {
        // The alignment value is stored in roleType.
        this.roleType = alignment;
    }

    @Override
    public String getLabel() {
        // Falls back to GroupItem's label when text is null.
        if (text != null) {
            return text.toString();
        }
        return super.getLabel();
    }
}
