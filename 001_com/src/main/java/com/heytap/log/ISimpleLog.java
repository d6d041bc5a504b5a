/*
 * Leveled logging contract with verbose, debug, info, warn and error calls, each also taking a
 * showConsole flag; HLog sends its level methods and its cache replay through an implementation.
 */
package com.heytap.log;

public interface ISimpleLog {
    void d(String tag, String msg);

    void d(String tag, String msg, boolean showConsole);

    void e(String tag, String msg);

    void e(String tag, String msg, boolean showConsole);

    void i(String tag, String msg);

    void i(String tag, String msg, boolean showConsole);

    void v(String tag, String msg);

    void v(String tag, String msg, boolean showConsole);

    void w(String tag, String msg);

    void w(String tag, String msg, boolean showConsole);
}
