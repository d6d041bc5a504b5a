package com.syvonix.xlog;

/**
 * Log levels, from the most to the least verbose; a logger set to a level drops everything below
 * it, and LEVEL_NONE drops everything.
 */
public enum XLogLevel {
    LEVEL_VERBOSE,
    LEVEL_DEBUG,
    LEVEL_INFO,
    LEVEL_WARNING,
    LEVEL_ERROR,
    LEVEL_NONE
}
