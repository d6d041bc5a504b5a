package app.core.image;

/**
 * Image load options with the disk caching of the image's source.
 */
public class ImageOptions extends BaseOptions {

    public ImageOptions setCacheStrategy(CacheStrategy cacheStrategy) {
        if (cacheStrategy != null) {
            diskCacheStrategy(cacheStrategy.diskCacheStrategy);
        }
        return this;
    }
}
