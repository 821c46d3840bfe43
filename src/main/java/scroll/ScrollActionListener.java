package scroll;

/**
 * Callbacks of the auto-scroll window: the slider speed changed, or the user left auto scroll.
 */
public interface ScrollActionListener {
    void onSpeedChanged(int speed);

    void onActionChanged(boolean auto);
}
