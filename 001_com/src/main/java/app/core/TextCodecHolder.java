/*
 * Sends every encode and decode call through one static StringCodec, which is a DefaultTextCodec
 * until setCodec replaces it.
 */
package app.core;

public class TextCodecHolder {

    public static StringCodec codec = new DefaultTextCodec();

    public static String encode(String text) {
        return codec.encode(text);
    }

    public static String decode(String text) {
        return codec.decode(text);
    }

    /**
     * Although this is an instance method, it swaps the codec for every caller; null throws
     * IllegalArgumentException.
     */
    public void setCodec(StringCodec codec) {
        if (codec == null) {
            throw new IllegalArgumentException();
        } else {
            TextCodecHolder.codec = codec;
        }
    }
}
