package app.core;

/**
 * Result of a shortcut request for a running game: code 0 on success, a negative code with its
 * message otherwise.
 */
public interface ShortcutCallback {
    void onCallback(int code, String msg);
}
