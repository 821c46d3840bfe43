package drm;

/** A DRM token request: the token (Base64) or the server's error code and message. */
public interface DrmTokenCallback {
    void onFail(int errCode, String errMsg);

    void onSuccess(String token);
}
