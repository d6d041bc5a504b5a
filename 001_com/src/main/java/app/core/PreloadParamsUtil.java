package app.core;

import java.util.Map;

/**
 * Reads a preload request's platform extras. The tree gives no value for the card flag's key: it
 * is the lower_snake of the constant's name.
 */
public final class PreloadParamsUtil {

    public static final String CARD_PRELOAD = "card_preload";

    private PreloadParamsUtil() {
    }

    /** The request preloads one of the app's cards ("1"), not the app. */
    public static boolean isCardPreload(Map<String, String> extras) {
        return extras != null && "1".equals(extras.get(CARD_PRELOAD));
    }
}
