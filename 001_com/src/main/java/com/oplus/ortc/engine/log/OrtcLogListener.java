/*
 * Callback receiving forwarded log messages with their mapped severity level.
 */
package com.oplus.ortc.engine.log;

public interface OrtcLogListener
{
    void onLog(LogLevel logLevel, String s, String s1);
}
