package app.core;

import java.util.Map;

/**
 * Reads a preload request's platform extras: the card flag is AppPreloadResponder's card mode tag.
 */
public final class PreloadParamsUtil {

    public static final String CARD_PRELOAD = "EXTRA_KEY_CARD_MODE";

    private PreloadParamsUtil() {
    }

    /** The request preloads one of the app's cards ("true"), not the app. */
    public static boolean isCardPreload(Map<String, String> extras) {
        return extras != null && Boolean.parseBoolean(extras.get(CARD_PRELOAD));
    }
}
