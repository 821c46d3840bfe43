package model;

/**
 * One entry of the user's unread notices, keyed by the page it opens (e.g. "open://message").
 * type 0 shows a plain dot, any other type the count.
 */
public class TaskMessage {
    public String key;
    public int type;
    public int count;
    public boolean enabled;
}
