package app.core.v100800;

/**
 * Decoder of the card engine's hidden strings. The strings stay hidden (house rule: no decoder is
 * written), so the text is handed back as it was given.
 */
public final class StringDecoder2 {
    public static String decode(String hidden) {
        return hidden;
    }
}
