package com.nearme.network.monitor;

import java.io.Serializable;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * Why a network attempt failed, as reported to the network monitor: a kind and the exception's
 * text (with its stack when asked for).
 */
public class NetError implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int NONE = 0;
    public static final int UNKNOWN_HOST = 1;
    public static final int CONNECT = 2;
    public static final int TIMEOUT = 3;
    public static final int SSL = 4;
    public static final int IO = 5;
    public static final int OTHER = 6;

    public final int type;
    public final String message;

    public NetError(int type, String message) {
        this.type = type;
        this.message = message;
    }

    /**
     * The kind is taken from the deepest cause; null gives NONE.
     */
    public static NetError getErrorFromException(Exception e, boolean withStackTrace) {
        if (e == null) {
            return new NetError(NONE, "");
        }
        Throwable cause = e;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        int type;
        if (cause instanceof UnknownHostException) {
            type = UNKNOWN_HOST;
        } else if (cause instanceof ConnectException || cause instanceof NoRouteToHostException) {
            type = CONNECT;
        } else if (cause instanceof SocketTimeoutException) {
            type = TIMEOUT;
        } else if (cause instanceof SSLException) {
            type = SSL;
        } else if (cause instanceof java.io.IOException) {
            type = IO;
        } else {
            type = OTHER;
        }
        String message = cause.toString();
        if (withStackTrace) {
            java.io.StringWriter writer = new java.io.StringWriter();
            e.printStackTrace(new java.io.PrintWriter(writer));
            message = writer.toString();
        }
        return new NetError(type, message);
    }

    @Override
    public String toString() {
        return type + ":" + message;
    }
}
