package com.torbedor.iReader.JNI.tuya;

/** Set on the engine with core.setTuyaPainter / setTuyaEditPainter. */
public interface JNITuyaPainter {
}
