package org.brivirel.common.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringUtils {
    /** The throwable with its stack trace, as printStackTrace writes it. */
    public static String getThrowableInfo(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
