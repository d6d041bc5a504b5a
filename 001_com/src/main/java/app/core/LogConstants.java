/*
 * Holds a logger name and five numeric log levels ordered by severity, from verbose at 0 to error
 * at 40 in steps of 10.
 */
package app.core;

public class LogConstants {

    public static final String LOGGER_NAME = "NA/SubstituteLogger";

    public static final int LEVEL_ERROR   = 40;

    public static final int LEVEL_WARN    = 30;

    public static final int LEVEL_INFO    = 20;

    public static final int LEVEL_DEBUG   = 10;

    public static final int LEVEL_VERBOSE = 0;

}
