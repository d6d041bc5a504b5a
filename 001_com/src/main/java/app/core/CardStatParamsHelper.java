package app.core;

import java.util.HashMap;
import java.util.Map;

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
        return new ParsedUri(type, url);
    }

    /** The stat params kept for a package's distribution: none are kept in the tree, so empty. */
    public static Map<String, String> getStatParams(String pkg) {
        return new HashMap<>();
    }

    /** The stat params of one card's distribution mission: its package's. */
    public static Map<String, String> buildParams(String pkg, String cardPath) {
        return getStatParams(pkg);
    }

    public static final class ParsedUri {
        private final int type;
        private final String rawUri;

        ParsedUri(int type, String rawUri) {
            this.type = type;
            this.rawUri = rawUri;
        }

        public int getType() {
            return type;
        }

        public String getRawUri() {
            return rawUri;
        }

        /** The package of a hap://app/<package>/<path> link; null for any other link. */
        public String getPackage() {
            if (rawUri == null || !rawUri.toLowerCase().startsWith(BaseResponder.PREFIX)) {
                return null;
            }
            java.util.List<String> segments = android.net.Uri.parse(rawUri).getPathSegments();
            return segments.isEmpty() ? null : segments.get(0);
        }

        /** What follows the package in a hap://app/<package>/<path> link ("" for none); null for any other link. */
        public String getPath() {
            String pkg = getPackage();
            return pkg == null ? null : android.net.Uri.parse(rawUri).getPath().substring(pkg.length() + 1);
        }
    }
}
