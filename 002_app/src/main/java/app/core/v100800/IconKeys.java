package app.core.v100800;

/** The key an icon request is listed under. */
public final class IconKeys {
    public static String keyOf(Object request) {
        return String.valueOf(request);
    }
}
