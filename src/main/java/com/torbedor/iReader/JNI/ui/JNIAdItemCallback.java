package com.torbedor.iReader.JNI.ui;

/** Set on the engine through core (setAdItemCallback). */
public interface JNIAdItemCallback {
}
