package drm;

/** The DRM server time request: the time to give the engine, then done. */
public interface DrmCallback {
    void onSuccess();

    void onSetMemTime(String memTime);
}
