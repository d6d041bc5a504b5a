/*
 * Passes session lifecycle events to the shared SessionManager, starting a session with the given
 * id and ending it on destroy.
 */
package app.core;

public class SessionLifecycleAdapter implements SessionLifecycleListener {

    @Override
    public void onStart(String session) {
        SessionManager.getInstance().startSession(session);
    }

    @Override
    public void onDestroy() {
        SessionManager.getInstance().endSession();
    }

}
