/*
 * Collects every live thread by enumerating the root thread group, and finds one by id in that
 * snapshot.
 */
package app.core;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.Arrays;

/**
 * 线程工具类。
 *
 */
public class ThreadUtils4 {
	public static Thread[] getAllThreads() {
		final ThreadGroup root = getRootThreadGroup();
		final ThreadMXBean thbean = ManagementFactory.getThreadMXBean();
		int nAlloc = thbean.getThreadCount();
		int n = 0;
		Thread[] threads;
		do {
			// Doubles the array size until enumerate fills fewer slots than it has, because a full
			// array may have left threads out; 10 threads first gives 20 slots.
			nAlloc *= 2;
			threads = new Thread[nAlloc];
			n = root.enumerate(threads, true);
		} while (n == nAlloc);
		return Arrays.copyOf(threads, n);
	}

	public static ThreadGroup getRootThreadGroup( ) {
	    ThreadGroup rootGroup = Thread.currentThread( ).getThreadGroup();
	    ThreadGroup parentGroup;
	    while ( ( parentGroup = rootGroup.getParent() ) != null ) {
	        rootGroup = parentGroup;
	    }
	    return rootGroup;
	}
	/**
	 * Returns null when no live thread has that id.
	 */
	public static Thread findThreadById(long pId) {
		final Thread[] threads = getAllThreads();
		for (Thread thread : threads)
			if (thread.getId() == pId) return thread;
		return null;
	}
}
