package com.torbedor.iReader.Plug.Tts;

/**
 * State of the read-aloud engine: not started, speaking, paused, stopped.
 */
public enum TTSStatus {
    Uninit,
    Play,
    Pause,
    Stop
}
