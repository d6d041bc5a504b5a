package app.core.v100800;

/** The font cache the cards share. */
public final class FontCaches {
    public static final FontFileCache INSTANCE = new FontFileCache();
}
