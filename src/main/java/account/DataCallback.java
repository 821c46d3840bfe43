/*
 * Receives reading statistics, a loaded sync queue, and integer sync status changes.
 */
package account;

public interface DataCallback {

    void onDataReady(UserReadingStats statistics);
    
    void onItemLoaded(ExpSyncQueue queue);
    
    void onStateChanged(int syncStatus);
}
