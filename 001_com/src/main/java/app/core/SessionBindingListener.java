/*
 * Declares callbacks for an object being bound to or unbound from a servlet HTTP session, each
 * receiving the binding event.
 */
package app.core;

import java.util.EventListener;

import javax.servlet.http.HttpSessionBindingEvent;

public interface SessionBindingListener extends EventListener {

    void valueBound(HttpSessionBindingEvent event);

    void valueUnbound(HttpSessionBindingEvent event);
}
