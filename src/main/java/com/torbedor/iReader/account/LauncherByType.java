package com.torbedor.iReader.account;

/**
 * Which part of the app opened the login screen; passed in the "LauncherBy" extra.
 */
public enum LauncherByType {
    Unknow,
    Person,
    ExitApp,
    Cloud,
    QRCode,
    JSAuthor,
    JSSwitchUser,
    OpenAuthor,
    AppLock,
    OnlineShop,
    Welcome,
    JSChangePwd,
    JSBindPhone,
    SEARCH,
    AUTOBUY
}
