/*
 * Callback interface reporting whether a BackupOperation succeeded or failed.
 */
package app.backup;

public interface DeepLinkCallback {
    void onSuccess(BackupOperation operation);
    void onFailure(BackupOperation operation);
}
