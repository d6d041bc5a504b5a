package app.core;

/**
 * Combines HttpMessage and ResponseHandler with delivery of a response body as a string.
 */
public interface StringDeliverer extends HttpMessage, ResponseHandler {
	public void deliver(String body);
}
