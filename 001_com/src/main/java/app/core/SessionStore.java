/*
 * Holds one session string in memory: setSession replaces it, and getSession returns it, or null
 * until it is set.
 */
package app.core;

public class SessionStore implements SessionProvider {
    public String session;
    @Override
    public String getSession() {
        return session;
    }

    @Override
    public void setSession(String session) {
        this.session = session;
    }
}
