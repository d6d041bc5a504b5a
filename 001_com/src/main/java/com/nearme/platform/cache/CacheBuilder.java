/*
 * Builds a cache in three steps: a static factory fixes the cache type, the setters fill a
 * CacheConfig, and setConverter creates the cache object for that type. build then hands the
 * config to that cache and initializes it.
 */
package com.nearme.platform.cache;

import java.io.File;

/**
 * @Description: 缓存的构造器类
 */
public final class CacheBuilder {

    public static Builder forDiskWithMemory() {
        return new Builder(Type.DISK_WITH_MEMORY);
    }

    public static Builder forDisk() {
        return new Builder(Type.DISK);
    }

    public static Builder forMemory() {
        return new Builder(Type.MEMORY);
    }

    public static class Builder {
        /**
         * The constructor always overwrites this default with its argument.
         */
        public Type type = Type.DISK_WITH_MEMORY;
        public CacheConfig config = new CacheConfig();
        public Cache cache = null;

        public Builder(Type type) {
            this.type = type;
        }

        /**
         * setConverter must be called first, because it is the only place the cache is created;
         * otherwise cache is still null here. Config setters may come before or after
         * setConverter, since the config is applied only at this point.
         */
        public Cache build() {
            cache.setConfig(config);
            cache.initialize();
            return cache;
        }

        public Builder setMemoryCount(int count) {
            config.setMemoryCount(count);
            return this;
        }

        public Builder setMemorySize(int size) {
            config.setMemorySize(size);
            return this;
        }

        public Builder setDiskSize(long size) {
            config.setDiskSize(size);
            return this;
        }

        public Builder setExpireTime(long time) {
            config.setExpireTime(time);
            return this;
        }

        public Builder setDiskCount(int count) {
            config.setDiskCount(count);
            return this;
        }

        public Builder setDiskDir(File dir) {
            config.setDiskDir(dir);
            return this;
        }

        /**
         * Calling this again replaces the earlier cache object with a new one built from the new
         * converter. A type that matches no case leaves cache unchanged.
         */
        public Builder setConverter(Converter<?, ?> converter) {
            switch (type) {
                case DISK_WITH_MEMORY:
                    cache = new DiskWithMemoryCache(converter);
                    break;
                case MEMORY:
                    cache = new MemoryCache(converter);
                    break;
                case DISK:
                    cache = new DiskCache(converter);
                    break;
                default:
                    break;
            }
            return this;
        }
    }


    public enum Type {
        DISK, MEMORY, DISK_WITH_MEMORY
    }
}
