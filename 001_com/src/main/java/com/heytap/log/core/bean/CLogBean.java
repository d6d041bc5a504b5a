package com.heytap.log.core.bean;

/**
 * One log entry handed to a writer or appender as a whole.
 */
public class CLogBean {
}
