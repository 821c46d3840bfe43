package com.torbedor.iReader.Platform.Share;

/**
 * Where a share goes: NONE lets the user pick an app, FB sends it to the Facebook app, OTHER is the
 * "more" entry of the share menu (any app).
 */
public enum ShareEnum {
    NONE, FB, OTHER
}
