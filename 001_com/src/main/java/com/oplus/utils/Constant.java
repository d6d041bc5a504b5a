/*
 * Holds two string constants: a logging system property name and a log-switch key.
 */
package com.oplus.utils;

public class Constant {
    public static final String LOG_PROPERTY = "persist.sys.assert.panic";
    public static final String LOG_URI = "log_switch_type";
}
