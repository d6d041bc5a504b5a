package com.heytap.common;

/**
 * Log thresholds, from the most verbose to none. A logger set to one level writes that level and
 * every level after it.
 */
public enum LogLevel {
    LEVEL_VERBOSE,
    LEVEL_DEBUG,
    LEVEL_INFO,
    LEVEL_WARNING,
    LEVEL_ERROR,
    LEVEL_NONE
}
