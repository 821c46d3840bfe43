/*
 * Names the two operations that BackupManager's callback branches on.
 */
package app.backup;

public enum BackupOperation {
    BACKUP,
    RESTORE
}
