package webwindow;

/** The close icon of a web window was tapped. */
public interface CloseIconListener {
    void onClose();
}
