package app.filebrowser2;

/**
 * Opens the letter index of a list sorted by name (the list's label call).
 */
public class FileIndexLoader {
    public final Runnable labelCall;

    public FileIndexLoader(Runnable labelCall) {
        this.labelCall = labelCall;
    }

    public void showIndex() {
        if (labelCall != null) {
            labelCall.run();
        }
    }
}
