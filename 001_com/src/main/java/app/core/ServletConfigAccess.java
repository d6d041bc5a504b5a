package app.core;

import java.util.Enumeration;
import javax.servlet.ServletContext;

/**
 * To retrieve information about the current servlet and its context.
 */
public interface ServletConfigAccess {
    /**
     * Returns the context of the web application this servlet runs in.
     */
    ServletContext getServletContext();

    String getServletName();

    String getInitParameter(String name);

    Enumeration<String> getInitParameterNames();
}
