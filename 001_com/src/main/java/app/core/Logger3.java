/*
 * A logging contract with a name and a debug switch. Message methods take either a template with
 * arguments or a message with a throwable; severe, trace, error and fatal take only a throwable.
 */
package app.core;

public interface Logger3 {

	String getName();

	Logger3 withName(String name);

	/** @return {@code true} if logging is enabled at the debug level. */
	boolean isDebugEnabled();

	void setDebugEnabled(boolean isDebugEnabled);

	void severe(Throwable t);

	void warn(String msgTemplate, Object... args);

	void warn(String msg, Throwable t);

	void info(String msgTemplate, Object... args);

	void info(String msg, Throwable t);

	void debug(String msgTemplate, Object... args);

	void debug(String msg, Throwable t);

	void trace(Throwable t);

	void error(Throwable t);

	void fatal(Throwable t);

}
