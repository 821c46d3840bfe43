/*
 * Reading status record with times, duration, progress and sync flags; both flags start false.
 */
package app.store.model;

public class ReadStatus {
    public String label;
    public long startTime;
    public long endTime;
    public long totalDuration;
    public int progress;

    public long lastReadTime;

    public boolean isSynced = false;
    public boolean isDirty = false;
}
