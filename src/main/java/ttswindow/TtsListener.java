package ttswindow;

/** The read-aloud panel: close, sleep timer, speed, voice and engine. */
public interface TtsListener {

    /** Where the voices come from; the ordinal is what the settings keep (0 local, 1 online). */
    enum Engine {
        local, online
    }

    void onClose();

    void onTimeoutChanged(int timeout);

    void onSpeedChanged(int speed);

    void onVoiceChanged(Engine engine, String id);

    /** false refuses the switch. */
    boolean onEngineChanged(Engine engine, String voiceId);

    void onShowTimeout();
}
