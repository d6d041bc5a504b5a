package app.core.image;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Where an image comes from, which sets how its load is kept on disk: an image fetched from a url
 * keeps the fetched data, a local file is read again and not copied into the disk cache.
 */
public enum CacheStrategy {
    URL(DiskCacheStrategy.DATA),
    FILE(DiskCacheStrategy.NONE);

    final DiskCacheStrategy diskCacheStrategy;

    CacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        this.diskCacheStrategy = diskCacheStrategy;
    }
}
