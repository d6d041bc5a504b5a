/*
 * Listener contract notified through servlet request events when a request begins and ends.
 */
package app.core;

import java.util.EventListener;

import javax.servlet.ServletRequestEvent;

public interface RequestLifecycleListener extends EventListener {

	void requestInitialized(ServletRequestEvent event);

	void requestDestroyed(ServletRequestEvent event);
}
