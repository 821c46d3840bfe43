package download;

/**
 * Told how a chapter download goes: success when it finished, otherwise a progress step.
 */
public interface BookOpener {
    void onDownloadChanged(DownloadInfo downloadInfo, boolean success);
}
