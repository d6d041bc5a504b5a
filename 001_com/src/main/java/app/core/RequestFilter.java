package app.core;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

// Filter applied to a request/response pair, passing control on through the chain
public interface RequestFilter {

	/**
	 * Throws ServletException although it takes app-level FilterConfig, ServletRequest and
	 * ServletResponse types.
	 */
	void init(FilterConfig filterConfig) throws ServletException;

	void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException;

	/**
	 * Counterpart to init.
	 */
	void destroy();
}
