/*
 * Holds two constant Sentry DSN strings, TEST_DSN and QUICKAPP_DSN.
 */
package app.core;

public class SentryConfig {

    public static final String TEST_DSN = "http://<sentry-key>@sentry-test.example/2";

    public static final String QUICKAPP_DSN = "https://<sentry-key>@sentry.example/2";
}
