/*
 * Plain data holder for one history row: its record id and text.
 */
package app.backup;

public class HistoryItem {
    public int     recordId;
    public String      info;
}
