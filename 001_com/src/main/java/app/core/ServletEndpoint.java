/*
 * Declares the servlet lifecycle contract: init with a config, service each request, destroy at
 * the end, plus the config and info getters.
 */
package app.core;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.ServletConfig;

public interface ServletEndpoint {
    ServletConfig getServletConfig();

    void init(ServletConfig config) throws ServletException;

    String getServletInfo();

    void destroy();

    void service(ServletRequest req, ServletResponse resp) throws ServletException, IOException;
}
