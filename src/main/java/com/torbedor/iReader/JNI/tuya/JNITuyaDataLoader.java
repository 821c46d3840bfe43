package com.torbedor.iReader.JNI.tuya;

/** Set on the engine with core.setTuyaDataLoader. */
public interface JNITuyaDataLoader {
}
