package action;

/**
 * Tap on an action row of a list (e.g. the "import" row of the cloud book list).
 */
public interface OnActionListener {
    void onAction();
}
