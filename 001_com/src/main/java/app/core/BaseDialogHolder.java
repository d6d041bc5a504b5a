package app.core;

import java.util.Base64;

/**
 * Base64 codec of credential text (CredentialPrincipal's text and byte forms).
 */
public class BaseDialogHolder {
    /** The bytes' Base64 characters; with rfc2045, in lines of 76 characters ended by CRLF. */
    public static char[] encode(byte[] bytes, boolean rfc2045) {
        Base64.Encoder encoder = rfc2045 ? Base64.getMimeEncoder() : Base64.getEncoder();
        return encoder.encodeToString(bytes).toCharArray();
    }

    /** The bytes of Base64 text; line breaks are skipped. */
    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
