/*
 * Adapts Jetty's logging facade to any object that has public debug, info and warn methods taking
 * a String plus a Throwable or an Object array, along with isDebugEnabled, setDebugEnabled,
 * getLogger and getName. The constructor looks up each method once and caches it, and every
 * logging call then invokes the cached method on the target. A missing method at construction
 * throws IllegalStateException, while failures during later calls are printed and swallowed. The
 * debug state is mirrored locally so that debug calls can return early without reflection.
 */
package app.core;

import java.lang.reflect.Method;

import org.eclipse.jetty.util.log.AbstractLogger;
import org.eclipse.jetty.util.log.Log;
import org.eclipse.jetty.util.log.Logger;

/**
 * Forwards logging calls to a logger object of another class through reflection.
 */
public class ReflectiveLogger extends AbstractLogger
{
	/**
	 * The wrapped object that receives every forwarded call.
	 */
	public final Object target;

	public final Method debugThrowableMethod;
	public final Method debugArgsMethod;
	public final Method infoThrowableMethod;
	public final Method infoArgsMethod;
	public final Method warnThrowableMethod;
	public final Method warnArgsMethod;
	public final Method setDebugEnabledMethod;
	public final Method getLoggerMethod;
	public final Method getNameMethod;
	/**
	 * Local copy of the target's debug state; volatile so a change made through setDebugEnabled is
	 * seen by debug calls on other threads.
	 */
	public volatile boolean debugEnabled;

	/**
	 * Reads the target's debug state only once, so changes made directly on the target later are
	 * not seen here.
	 */
	public ReflectiveLogger(Object target)
	{
		try
		{
			this.target = target;

			Class targetClass = target.getClass();
			debugThrowableMethod = targetClass.getMethod("debug", String.class, Throwable.class);
			debugArgsMethod = targetClass.getMethod("debug", String.class, Object[].class);
			infoThrowableMethod = targetClass.getMethod("info", String.class, Throwable.class);
			infoArgsMethod = targetClass.getMethod("info", String.class, Object[].class);
			warnThrowableMethod = targetClass.getMethod("warn", String.class, Throwable.class);
			warnArgsMethod = targetClass.getMethod("warn", String.class, Object[].class);
			Method isDebugEnabledMethod = targetClass.getMethod("isDebugEnabled");
			setDebugEnabledMethod = targetClass.getMethod("setDebugEnabled", boolean.class);
			getLoggerMethod = targetClass.getMethod("getLogger", String.class);
			getNameMethod = target.getClass().getMethod("getName");

			debugEnabled = (boolean)isDebugEnabledMethod.invoke(target);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void setDebugEnabled(boolean debugEnabled)
	{
		try
		{
			// The local copy changes only after the reflective call succeeds, so a failed call
			// leaves the cached flag as it was.
			setDebugEnabledMethod.invoke(target, debugEnabled);
			this.debugEnabled = debugEnabled;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void info(String format, Object... args)
	{
		try
		{
			// format and args become the two invoke arguments, matching the (String, Object[])
			// signature; args is passed as one array, not spread.
			infoArgsMethod.invoke(target, format, args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void info(Throwable throwable)
	{
		// The Throwable argument picks the info(String, Throwable) overload, so this reaches the
		// target's throwable variant with an empty message.
		info("", throwable);
	}

	@Override
	public void debug(Throwable throwable)
	{
		debug("", throwable);
	}

	@Override
	public void debug(String format, Object... args)
	{
		// When debug is off, the call returns before any reflection takes place.
		if (!debugEnabled)
		{
			return;
		}

		try
		{
			debugArgsMethod.invoke(target, format, args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean isDebugEnabled()
	{
		return debugEnabled;
	}

	@Override
	public void warn(String format, Object... args)
	{
		try
		{
			warnArgsMethod.invoke(target, format, args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void warn(Throwable throwable)
	{
		warn("", throwable);
	}

	@Override
	public void ignore(Throwable throwable)
	{
		// Ignored throwables are logged only while Log.__ignored is true.
		if (Log.__ignored)
		{
			warn("IGNORED ", throwable);
		}
	}

	@Override
	public String getName()
	{
		// Stays null if the reflective call fails.
		String name = null;

		try
		{
			name = (String)getNameMethod.invoke(target);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return name;
	}

	@Override
	protected Logger newLogger(String name)
	{
		try
		{
			// Asks the target for a named child logger and wraps it, which looks up every method
			// again.
			Object newTarget = getLoggerMethod.invoke(target, name);
			return new ReflectiveLogger(newTarget);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Reached if getLogger or the new wrapper's constructor throws; callers then get this
		// logger instead of null.
		return this;
	}

	@Override
	public void debug(String formula, Throwable e)
	{
		if (!debugEnabled)
		{
			return;
		}

		try
		{
			debugThrowableMethod.invoke(target, formula, e);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}

	@Override
	public void info(String formula, Throwable e)
	{
		try
		{
			infoThrowableMethod.invoke(target, formula, e);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}

	@Override
	public void warn(String formula, Throwable e)
	{
		try
		{
			warnThrowableMethod.invoke(target, formula, e);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}
}
