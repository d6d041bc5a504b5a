package app.core.v100800;

/**
 * The seed colour a dynamic colour scheme is built from (ColorConfigFactory.fromSingleWallpaper).
 */
public final class SchemeConfig {
    public Integer seed;
}
