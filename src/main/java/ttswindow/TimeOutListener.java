package ttswindow;

/** A sleep time picked, in minutes (0 for none). */
public interface TimeOutListener {
    void onTimeoutSelected(int minute);
}
