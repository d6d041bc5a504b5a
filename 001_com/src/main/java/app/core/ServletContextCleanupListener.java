/*
 * Servlet listener that does nothing at startup and flushes the JavaBeans Introspector caches when
 * the web application's context is destroyed.
 */
package app.core;

import java.beans.Introspector;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 在 Servlet 上下文销毁时清空 JavaBeans Introspector 的缓存。
 */
public class ServletContextCleanupListener implements ServletContextListener {

    @Override
    public void contextInitialized(ServletContextEvent sce) {}

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
        Introspector.flushCaches();
    }
}
