/*
 * Measures elapsed milliseconds since a start value taken from nowNanos, using the
 * elapsed-realtime clock, which keeps counting through deep sleep.
 */
package app.core;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;

public final class ElapsedTimer
{
	/**
	 * Equals 1e-6, so a gap of 2,500,000 ns gives 2.5 ms.
	 */
	public static final double NANOS_TO_MILLIS = 1 / Math.pow(10, 6);

	private ElapsedTimer()
	{
	}

	public static double elapsedMillis(long startNanos)
	{
		return (nowNanos() - startNanos) * NANOS_TO_MILLIS;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static long nowNanos()
	{
		return android.os.SystemClock.elapsedRealtimeNanos();
	}
}
