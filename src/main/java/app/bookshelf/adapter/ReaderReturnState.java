package app.bookshelf.adapter;

import rate.RateManager;

/**
 * When to offer the rating prompt: after the user earned something (a ticket, a check-in) it is
 * held until the home screen comes back from the reader.
 */
public class ReaderReturnState {

    public enum State {
        NORMAL,
        BACK_FROM_READ_PAGE
    }

    public enum ReturnType {
        GET_TICKET,
        CHECK_IN
    }

    /**
     * Set when a reader closes; read and cleared when home resumes.
     */
    public static volatile boolean returnFromReader;
    private static ReturnType pending;

    public static synchronized void request(ReturnType type) {
        pending = type;
    }

    /**
     * Home reports its state; back from the reader with a prompt pending, the prompt shows.
     */
    public static synchronized void setState(State newState) {
        if (newState == State.BACK_FROM_READ_PAGE && returnFromReader) {
            returnFromReader = false;
            if (pending != null) {
                pending = null;
                RateManager.getInstance().handleRateBroadcast();
            }
        }
    }

    /**
     * A link asking for the rating prompt: shown now when enabled, any held prompt dropped
     * otherwise.
     */
    public static synchronized void setUploadEnabled(boolean enabled) {
        if (enabled) {
            pending = null;
            RateManager.getInstance().handleRateBroadcast();
        } else {
            pending = null;
        }
    }
}
