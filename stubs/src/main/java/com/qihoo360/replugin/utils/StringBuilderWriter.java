/*
 * Stand-in for RePlugin's utils.StringBuilderWriter (com.qihoo360.replugin, not served by any registry): a Writer that
 * collects what is written into a StringBuilder (app.core.IoUtils2 reads it back with toString).
 */
package com.qihoo360.replugin.utils;

import java.io.Writer;

public class StringBuilderWriter extends Writer {
    private final StringBuilder builder = new StringBuilder();

    @Override
    public void write(char[] cbuf, int off, int len) {
        builder.append(cbuf, off, len);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
