package com.torbedor.iReader.JNI.engine;

/** Set on the engine with core.setResDownloader. */
public interface ResDownloader {
}
