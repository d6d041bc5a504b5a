/*
 * Logging contract with one method per level, each taking a tag, a message and optional
 * throwables, plus a debug flag.
 */
package com.oplus.webcontainer.basic.utils.log;

public interface ILog {

    void v(String type, String content, Throwable... t);

    void d(String type, String content, Throwable... t);

    void i(String type, String content, Throwable... t);

    void w(String type, String content, Throwable... t);

    void e(String type, String content, Throwable... t);

    boolean isDebug();

    void setDebug(boolean debug);
}
