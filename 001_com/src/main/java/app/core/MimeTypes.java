package app.core;

/**
 * Content type of the protostuff request bodies; NetAppUtil.setContentType replaces it.
 */
public final class MimeTypes {

    public static String contentType = "application/x-protostuff; charset=UTF-8";

    private MimeTypes() {
    }
}
