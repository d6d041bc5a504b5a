/*
 * Declares a named interface for setting and reading one session string.
 */
package app.core;

public interface SessionProvider {
    String NAME = "SessionProvider";

    void setSession(String session);
    String getSession();
}
