/*
 * Holds the fixed text message for a failed authorization.
 */
package com.heytap.msp.auth.error;

public class AuthErrorMessage {
    public static final String authFailedMessage = "auth failed";
}
