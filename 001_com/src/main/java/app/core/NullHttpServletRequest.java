package app.core;

import java.io.IOException;
import java.security.Principal;
import java.util.Collection;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A decorator wrapping the regular request into a dummy one implementation without any method to operate.
 */
public class NullHttpServletRequest extends RequestWrapper implements HttpServletRequest
{
    /**
     * @param request The original
     */
    public NullHttpServletRequest(WrappedRequest request)
    {
        super(request);
    }

    @Override
    public String G()
    {
        return null;
    }

    @Override
    public String M()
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
        // 0 here where a real request would give -1 for a missing header.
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
        // 0 here where a real request would give -1 for a missing header.
        return 0;
    }

    @Override
    public String getMethod()
    {
        return null;
    }

    @Override
    public String X()
    {
        return null;
    }

    @Override
    public String a0()
    {
        return null;
    }

    @Override
    public String i()
    {
        return null;
    }

    @Override
    public String u()
    {
        return null;
    }

    @Override
    public String getRequestURI()
    {
        return null;
    }

    @Override
    public String v()
    {
        return null;
    }

    @Override
    public String y()
    {
        return null;
    }

    @Override
    public ServletSession getSession(boolean create)
    {
        return null;
    }

    @Override
    public ServletSession getSession()
    {
        return null;
    }

    @Override
    public Principal getUserPrincipal()
    {
        return null;
    }

    @Override
    public boolean I()
    {
        return false;
    }

    @Override
    public boolean K()
    {
        return false;
    }

    @Override
    public boolean P()
    {
        return false;
    }

    @Override
    public boolean n()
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
        return false;
    }

    @Override
    public void login(String username, String password) throws ServletException
    {
        return;
    }

    @Override
    public void logout() throws ServletException
    {
        return;
    }

    @Override
    public Collection<ServletPart> getParts() throws IOException, ServletException
    {
        return null;
    }

    @Override
    public ServletPart getPart(String name) throws IOException, ServletException
    {
        return null;
    }

}
