/*
 * Checked exception for an unusable response, keeping the URL and raw response as public fields
 * and embedding both, plus the cause's text, in its message.
 */
package com.nearme.instant.game.exception;

import java.util.Locale;

public class ResponseException extends Exception {
    public final String url;
    public final String response;

    public ResponseException(String url, String response, Throwable t) {
        super(String.format(Locale.US, "InstantGame.%s: access[%s] response[%s] %s", ResponseException.class.getSimpleName(), url, response, t));
        this.url = url;
        this.response = response;
    }
}
