package app.core.v100800;

/**
 * The companion of the nearme.contentresolver feature classes (ContentHandler, ContentResolver): created when they load;
 * they call nothing on it.
 */
public final class ContentResolverCompanion {
    public ContentResolverCompanion(int marker) {
    }
}
