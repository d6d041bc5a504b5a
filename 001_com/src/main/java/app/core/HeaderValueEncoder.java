package app.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Makes a header value safe to send: UTF-8 URL-encoded, as NetworkClient encodes the account SDK's header values.
 */
public final class HeaderValueEncoder {

    private HeaderValueEncoder() {
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
