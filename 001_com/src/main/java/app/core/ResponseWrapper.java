/*
 * Turns ServletResponseWrapper into a full HttpServletResponse by forwarding each HTTP-specific
 * method to the response returned by getWrapped. Methods that are not HTTP-specific, such as
 * output streams, content type and buffering, are inherited from ServletResponseWrapper, which
 * already forwards them. A subclass can override individual methods and leave the rest passing
 * through unchanged.
 */
package app.core;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletResponseWrapper;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * 包装 HttpServletResponse，所有调用都委托给被包装的对象
 */
public class ResponseWrapper extends ServletResponseWrapper implements HttpServletResponse {

    /**
     * Taking an HttpServletResponse here is what makes the cast in getWrapped valid.
     */
    public ResponseWrapper(HttpServletResponse response) {
        super(response);
    }

    @Override
    public void addDateHeader(String name, long date) {
        getWrapped().addDateHeader(name, date);
    }

    @Override
    public void addHeader(String name, String value) {
        getWrapped().addHeader(name, value);
    }

    @Override
    public void setDateHeader(String name, long date) {
        getWrapped().setDateHeader(name, date);
    }

    @Override
    public boolean containsHeader(String name) {
        return getWrapped().containsHeader(name);
    }

    @Override
    public Collection<String> getHeaderNames() {
        return getWrapped().getHeaderNames();
    }

    @Override
    public String getHeader(String name) {
        return getWrapped().getHeader(name);
    }

    @Override
    public Collection<String> getHeaders(String name) {
        return getWrapped().getHeaders(name);
    }

    @Override
    public int getStatus() {
        return getWrapped().getStatus();
    }

    @Override
    public void setStatus(int sc, String sm) {
        getWrapped().setStatus(sc, sm);
    }

    @Override
    public String encodeRedirectURL(String url) {
        return getWrapped().encodeRedirectURL(url);
    }

    /**
     * The older name is forwarded unchanged because the interface still declares it alongside
     * encodeRedirectURL.
     */
    @Override
    public String encodeRedirectUrl(String url) {
        return getWrapped().encodeRedirectUrl(url);
    }

    @Override
    public void addCookie(Cookie cookie) {
        getWrapped().addCookie(cookie);
    }

    @Override
    public void sendRedirect(String location) throws IOException {
        getWrapped().sendRedirect(location);
    }

    @Override
    public void addIntHeader(String name, int value) {
        getWrapped().addIntHeader(name, value);
    }

    @Override
    public void setIntHeader(String name, int value) {
        getWrapped().setIntHeader(name, value);
    }

    @Override
    public void setStatus(int sc) {
        getWrapped().setStatus(sc);
    }

    @Override
    public void sendError(int sc, String msg) throws IOException {
        getWrapped().sendError(sc, msg);
    }

    @Override
    public String encodeURL(String url) {
        return getWrapped().encodeURL(url);
    }

    @Override
    public void setHeader(String name, String value) {
        getWrapped().setHeader(name, value);
    }

    /**
     * Same as encodeURL, kept because the interface still declares this older spelling.
     */
    @Override
    public String encodeUrl(String url) {
        return getWrapped().encodeUrl(url);
    }

    @Override
    public void sendError(int sc) throws IOException {
        getWrapped().sendError(sc);
    }

    /**
     * Being final, subclasses cannot redirect the forwarding target. The cast throws
     * ClassCastException if the base class's setResponse later receives a response that is not
     * HTTP.
     */
    public final HttpServletResponse getWrapped(){
        return (HttpServletResponse) super.getResponse();
    }
}
