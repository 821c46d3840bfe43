package app.ui.dialog;

/**
 * Receives the result object a dialog hands back when it is cancelled (see
 * {@link ZyBaseDialog#setResultData(Object)}).
 */
public interface DialogResultListener {
    void onResult(Object data);
}
