/*
 * Progress state with a position, text, activity flag and count.
 */
package app.store.model;

public class Progress {
    public int position = -1;
    public int state;
    public String text;
    public boolean isActive = false;
    public int count;

    /**
     * Sets state to 2 and position back to -1; text, isActive and count are kept.
     */
    public void reset() {
        this.state = 2;
        this.position = -1;
    }
}
