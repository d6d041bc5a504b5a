/*
 * Names common HTTP response status codes as int constants.
 */
package app.core;

public class HttpStatus {
	public static final int OK = 200;

	public static final int FORBIDDEN = 403;

	public static final int NOT_FOUND = 404;

	public static final int SERVER_ERROR = 500;

	public static final int BAD_GATEWAY = 502;

	public static final int SERVICE_UNAVAILABLE = 503;

}
