/*
 * Wraps a ServletRequest and adds the HttpServletRequest methods with fixed empty results. Each
 * HTTP-specific getter returns null, 0 or false, and login and logout do nothing. Methods
 * inherited from ServletRequestWrapper, such as parameters and attributes, still reach the wrapped
 * request, so only the HTTP-level view is blanked.
 */
package app.core;

import java.io.IOException;
import java.security.Principal;
import java.util.Collection;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestWrapper;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUpgradeHandler;
import javax.servlet.http.Part;

/**
 * A decorator wrapping the regular request into a dummy one implementation without any method to operate.
 */
public class NullHttpServletRequest extends ServletRequestWrapper implements HttpServletRequest
{
    /**
     * @param request The original
     */
    public NullHttpServletRequest(ServletRequest request)
    {
        // The wrapped request is kept by the superclass and serves every method not overridden
        // here.
        super(request);
    }

    @Override
    public String getAuthType()
    {
        return null;
    }

    @Override
    public String getContextPath()
    {
        return null;
    }

    @Override
    public Cookie[] getCookies()
    {
        return null;
    }

    @Override
    public long getDateHeader(String arg0)
    {
        // Gives 0, the epoch, for every name, so callers that look for -1 to mean "absent" will
        // read it as a real date.
        return 0;
    }

    @Override
    public String getHeader(String arg0)
    {
        return null;
    }

    @Override
    public Enumeration getHeaderNames()
    {
        // Returns null rather than an empty enumeration, so callers must null-check before
        // iterating; the same holds for getHeaders.
        return null;
    }

    @Override
    public Enumeration getHeaders(String arg0)
    {
        return null;
    }

    @Override
    public int getIntHeader(String arg0)
    {
        // Gives 0 for every name rather than -1.
        return 0;
    }

    @Override
    public String getMethod()
    {
        return null;
    }

    @Override
    public String getPathInfo()
    {
        return null;
    }

    @Override
    public String getPathTranslated()
    {
        return null;
    }

    @Override
    public String getQueryString()
    {
        return null;
    }

    @Override
    public String getRemoteUser()
    {
        return null;
    }

    @Override
    public String getRequestURI()
    {
        return null;
    }

    @Override
    public String getRequestedSessionId()
    {
        return null;
    }

    @Override
    public String getServletPath()
    {
        return null;
    }

    @Override
    public HttpSession getSession(boolean create)
    {
        // Even with create set to true no session is made, so session-based code always sees none.
        return null;
    }

    @Override
    public HttpSession getSession()
    {
        return null;
    }

    @Override
    public Principal getUserPrincipal()
    {
        return null;
    }

    @Override
    public boolean isRequestedSessionIdFromCookie()
    {
        // All four session-id checks answer false, matching the null requested session id.
        return false;
    }

    @Override
    public boolean isRequestedSessionIdFromURL()
    {
        return false;
    }

    @Override
    public boolean isRequestedSessionIdFromUrl()
    {
        // Variant spelling of the URL check, answering false like the others.
        return false;
    }

    @Override
    public boolean isRequestedSessionIdValid()
    {
        return false;
    }

    @Override
    public StringBuffer getRequestURL()
    {
        return null;
    }


    @Override
    public boolean isUserInRole(String role)
    {
        return false;
    }

    @Override
    public boolean authenticate(HttpServletResponse response) throws IOException, ServletException
    {
        // Reports failure without writing anything to the response.
        return false;
    }

    @Override
    public void login(String username, String password) throws ServletException
    {
        // Completes without throwing, yet getRemoteUser and getUserPrincipal still return null
        // afterwards.
        return;
    }

    @Override
    public void logout() throws ServletException
    {
        return;
    }

    @Override
    public Collection<Part> getParts() throws IOException, ServletException
    {
        // Null rather than an empty collection, so multipart callers must null-check.
        return null;
    }

    @Override
    public Part getPart(String name) throws IOException, ServletException
    {
        return null;
    }

    // Servlet 3.1 members (the served API's), null like the rest.
    @Override
    public String changeSessionId()
    {
        return null;
    }

    @Override
    public <T extends HttpUpgradeHandler> T upgrade(Class<T> handlerClass) throws IOException, ServletException
    {
        // No handler is created, so the caller receives null instead of an upgrade handler
        // instance.
        return null;
    }

}
