/*
 * Dispatch contract with forward and include operations, plus the standard servlet request
 * attribute names. A servlet container sets these names during a forward, an include or an error
 * dispatch to record the original request's URI, paths and query, or the error's details.
 */
package app.core;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public interface ServletDispatchHandler {
    /**
     * Forward attributes hold values from the original request before it was forwarded.
     */
    String FORWARD_REQUEST_URI        = "javax.servlet.forward.request_uri";
    String FORWARD_CONTEXT_PATH       = "javax.servlet.forward.context_path";
    String FORWARD_PATH_INFO          = "javax.servlet.forward.path_info";
    String FORWARD_SERVLET_PATH       = "javax.servlet.forward.servlet_path";
    String FORWARD_QUERY_STRING       = "javax.servlet.forward.query_string";
    /**
     * Include attributes describe the included target while the outer request stays unchanged.
     */
    String INCLUDE_REQUEST_URI        = "javax.servlet.include.request_uri";
    String INCLUDE_CONTEXT_PATH       = "javax.servlet.include.context_path";
    String INCLUDE_PATH_INFO          = "javax.servlet.include.path_info";
    String INCLUDE_SERVLET_PATH       = "javax.servlet.include.servlet_path";
    String INCLUDE_QUERY_STRING       = "javax.servlet.include.query_string";
    /**
     * Error attributes carry the exception, message, URI, servlet name and status code for an
     * error page.
     */
    String ERROR_EXCEPTION            = "javax.servlet.error.exception";
    String ERROR_EXCEPTION_TYPE       = "javax.servlet.error.exception_type";
    String ERROR_MESSAGE              = "javax.servlet.error.message";
    String ERROR_REQUEST_URI          = "javax.servlet.error.request_uri";
    String ERROR_SERVLET_NAME         = "javax.servlet.error.servlet_name";
    String ERROR_STATUS_CODE          = "javax.servlet.error.status_code";

    /**
     * Both methods may throw ServletException or IOException to the caller.
     */
    void forward(ServletRequest req, ServletResponse resp) throws ServletException, IOException;

    void include(ServletRequest req, ServletResponse resp) throws ServletException, IOException;
}
