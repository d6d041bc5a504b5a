package app.core.v100800;

/**
 * The seed colour ColorConfigFactory.fromSingleWallpaper hands on to its SchemeConfig.
 */
public final class SeedConfig {
    public Integer seed;
}
