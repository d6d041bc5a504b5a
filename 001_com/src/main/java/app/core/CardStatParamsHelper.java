package app.core;

/**
 * Reads what a launch or preload request's link asks for: an app (or one of its cards), or a game.
 */
public final class CardStatParamsHelper {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_APP = 1;
    public static final int TYPE_GAME = 2;

    private CardStatParamsHelper() {
    }

    public static ParsedUri parse(String url) {
        String lower = url == null ? "" : url.toLowerCase();
        int type = TYPE_UNKNOWN;
        if (lower.startsWith(BaseResponder.PREFIX) || lower.startsWith("oaps://instant/app")) {
            type = TYPE_APP;
        } else if (lower.startsWith("hap://game/") || lower.startsWith("oaps://instant/game/")) {
            type = TYPE_GAME;
        }
        return new ParsedUri(type);
    }

    public static final class ParsedUri {
        private final int type;

        ParsedUri(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
