/*
 * Compile-time flags and strings that name the feedback environment, its region and the release
 * build.
 */
package app.core;

public final class FeedbackConfig {
    public static final boolean DEBUG = false;
    public static final String DOMESTIC_REGION = "domestic";
    public static final String FEEDBACK_ENV_PACKAGE = "com.coloros.feedback.env";
    public static final String RELEASE_ENV = "release";
}
