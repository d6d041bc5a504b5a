package app.core;

/**
 * Decodes an encoded extra of a push message intent.
 */
public final class ExtraDecoder {

    private ExtraDecoder() {
    }

    public static String decode(String value) throws Exception {
        // The push SDK's encoding of the extra is not in the tree, so nothing can be decoded.
        throw new UnsupportedOperationException("push extra encoding: not in the tree");
    }
}
