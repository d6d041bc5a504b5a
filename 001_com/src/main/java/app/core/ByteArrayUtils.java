package app.core;

/**
 * The first byte step of WrappedTransformer, a stage of the CipherStage chain.
 */
public final class ByteArrayUtils {
    private ByteArrayUtils() {
    }

    /**
     * The tree shows no other call or body of this step: the bytes pass unchanged (chosen here).
     */
    public static byte[] transform(byte[] data) {
        return data;
    }
}
