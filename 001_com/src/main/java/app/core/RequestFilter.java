package app.core;

import java.io.IOException;

import javax.servlet.ServletException;

// Filter applied to a request/response pair, passing control on through the chain
public interface RequestFilter {

	/**
	 * Throws ServletException although it takes app-level FilterConfig, HttpRequest and
	 * HttpResponse types.
	 */
	void init(FilterConfig filterConfig) throws ServletException;

	void doFilter(HttpRequest request, HttpResponse response,
			FilterChain chain) throws IOException, ServletException;

	/**
	 * Counterpart to init.
	 */
	void destroy();
}
