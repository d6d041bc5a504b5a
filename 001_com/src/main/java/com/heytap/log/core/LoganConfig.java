package com.heytap.log.core;

/**
 * Settings a log writer is initialised with (ILogWriter.init).
 */
public class LoganConfig {
}
