package app.core;

/**
 * Opens the text (req_url, the extras in the last path segment) that a caller of the dispatch
 * providers sends, with the secret of the caller's privilege record. Type 0 is plain text and is
 * returned as it is. The cipher of the other types is not in this build, so such text is not
 * opened: the result is null, which the dispatcher's URL check rejects.
 */
public class UrlCipher {
    public static final int TYPE_PLAIN = 0;

    public static String decrypt(String secret, String text, int encryptType) {
        if (encryptType == TYPE_PLAIN) {
            return text;
        }
        return null;
    }
}
