package listener;

/**
 * Speed slider callbacks, with the slider range.
 */
public interface SpeedChangeListener {
    void onChange(int min, int max, int speed);

    void onChangeEnd(int min, int max, int speed);
}
