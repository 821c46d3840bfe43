/*
 * Visible and enabled flags with plain accessors; both start false.
 */
package app.store.model;

public class ItemOptions {
    public boolean visible;
    public boolean enabled;


    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
