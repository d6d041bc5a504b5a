/*
 * A Throwable subclass whose only constructor wraps the given throwable as its cause.
 */
package org.brivirel.debug.report.sentry;

public class HapSentryThrowable extends Throwable {

    public HapSentryThrowable(Throwable t) {
        super(t);
    }
}
