package app.core;

/**
 * Keeps the id of the session in progress: set by startSession, cleared by endSession.
 */
public class SessionManager {
    public static final SessionManager instance = new SessionManager();

    public volatile String session;

    public static SessionManager getInstance() {
        return instance;
    }

    public void startSession(String session) {
        this.session = session;
    }

    public void endSession() {
        this.session = null;
    }
}
