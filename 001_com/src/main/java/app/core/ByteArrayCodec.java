package app.core;

/**
 * The second byte step of WrappedTransformer, a stage of the CipherStage chain.
 */
public final class ByteArrayCodec {
    private ByteArrayCodec() {
    }

    /**
     * The tree shows no other call or body of this step: the bytes pass unchanged (chosen here).
     */
    public static byte[] process(byte[] data) {
        return data;
    }
}
