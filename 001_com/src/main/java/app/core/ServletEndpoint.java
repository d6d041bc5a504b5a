package app.core;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * Servlet-style lifecycle: init before service calls, destroy at the end.
 */
public interface ServletEndpoint {
    ServletConfigAccess getServletConfig();

    void init(ServletConfigAccess config) throws ServletException;

    String getServletInfo();

    void destroy();

    /**
     * Handles one request and writes the result into resp.
     */
    void service(HttpRequest req, HttpResponse resp) throws ServletException, IOException;
}
