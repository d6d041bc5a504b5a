/*
 * Severity levels in ascending order; ordinals are compared when filtering.
 */
package com.oplus.ortc.engine.log;

public enum LogLevel
{
    LOG_VERBOSE,
    LOG_DEBUG,
    LOG_INFO,
    LOG_WARN,
    LOG_ERROR,
    LOG_NONE;

    private LogLevel()
    {
    }
}
