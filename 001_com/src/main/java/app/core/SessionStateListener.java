package app.core;

import java.util.EventListener;

import javax.servlet.http.HttpSessionEvent;

/**
 * Receives session activation and passivation events, for example around session migration or
 * persistence.
 */
public interface SessionStateListener extends EventListener {

    /**
     * Callback on session activated.
     *
     * @param se The session event
     */
    public void sessionDidActivate(HttpSessionEvent se);

    /**
     * Callback on session passivated.
     *
     * @param se The session event
     */
    public void sessionWillPassivate(HttpSessionEvent se);
}
