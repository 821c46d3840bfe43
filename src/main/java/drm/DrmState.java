package drm;

/** Where the DRM token of the open book stands. */
public enum DrmState {
    /** Not checked yet. */
    NONE,
    /** A new token was asked for. */
    REQUESTING,
    /** The token on disk is valid. */
    VALID,
    /** The server refused the token. */
    FAILED
}
