package app.core;

/**
 * Told by RemoteCrashHandler2 of a card exception that it keeps from ending the process.
 */
public interface CrashListener {
    void onCrash(Throwable throwable);
}
