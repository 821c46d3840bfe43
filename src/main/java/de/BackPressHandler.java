package de;

/**
 * A fragment that wants the Back key first. Returns true when it has handled the key.
 */
public interface BackPressHandler {
    boolean onBackPressed();
}
