package qd;

/**
 * The reader's last open-book outcome: the engine's code (0 = opened) and its message.
 */
public class AuthCallback {
    public int code;
    public String message;
}
