/*
 * Checked exception for a failed network access, keeping the URL and status code as public fields
 * and formatting both, plus the cause's text, into its message with Locale.US.
 */
package com.nearme.instant.game.exception;

import java.util.Locale;

public class NetworkException extends Exception {
    public final int statusCode;
    public final String url;

    public NetworkException(String url, int statusCode, Throwable t) {
        super(String.format(Locale.US, "InstantGame.%s: access[%s] return [status code: %d] %s", NetworkException.class.getSimpleName(), url, statusCode, t));
        this.url = url;
        this.statusCode = statusCode;
    }
}
