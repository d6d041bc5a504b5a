/*
 * Carries settings for a trace component: app id and key, key and iv byte arrays, a prefix, log
 * directory, base URL, an attrs int, and size, age and count limits. Instances come only from
 * Builder, whose build copies its fields into a new config; the public setters still allow changes
 * afterwards. isValid checks that the id, the app key and both byte arrays are set.
 */
package app.core;

import android.text.TextUtils;

public final class TraceConfig {
    /**
     * 86,400,000 ms; ONE_WEEK_MILLIS below is 604,800,000 ms.
     */
    public static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000L;
    public static final long ONE_MB = 1024L * 1024L;
    public static final long ONE_WEEK_MILLIS = 7L * 24 * 60 * 60 * 1000L;
    public static final long TWO_MB = 2L * ONE_MB;
    /**
     * 52,428,800 bytes; TWO_MB is 2,097,152.
     */
    public static final long FIFTY_MB = 50L * ONE_MB;
    public static final int MAX_COUNT = 500;

    public String appId;
    public String appKey;
    public byte[] key;
    public byte[] iv;
    public String prefix = "";
    public String logDir;
    public String baseUrl;
    public int attrs;
    public long maxEntrySize = TWO_MB;
    public long maxAgeMillis = ONE_WEEK_MILLIS;
    /**
     * No setter or Builder method touches this, so a built config keeps 500 unless the public
     * field is written.
     */
    public long maxEntries = MAX_COUNT;
    public long maxTotalSize = FIFTY_MB;

    private TraceConfig() {
    }

    public final void setMaxEntrySize(long maxEntrySize) {
        this.maxEntrySize = maxEntrySize;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setKey(byte[] key) {
        this.key = key;
    }

    /**
     * TextUtils.isEmpty rejects null and empty strings, but the byte arrays are only checked for
     * null, so zero-length arrays pass.
     */
    public final boolean isValid() {
        return !TextUtils.isEmpty(appId)
                && !TextUtils.isEmpty(appKey)
                && key != null
                && iv != null;
    }

    public final void setMaxAgeMillis(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final void setIv(byte[] iv) {
        this.iv = iv;
    }

    public final void setMaxTotalSize(long maxTotalSize) {
        this.maxTotalSize = maxTotalSize;
    }

    public final void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Fields start at the same defaults as TraceConfig; build copies them one by one, including
     * fields without a fluent setter such as workspace and baseUrl.
     */
    public static final class Builder {
        public String appId;
        public String appKey;
        public byte[] key;
        public byte[] iv;
        public long maxEntrySize = TWO_MB;
        public long maxAgeMillis = ONE_WEEK_MILLIS;
        public long maxTotalSize = FIFTY_MB;
        public String prefix = "";
        /**
         * Copied into logDir by build.
         */
        public String workspace;
        public String baseUrl;
        public int attrs;

        public final Builder setAttrs(int attrs) {
            this.attrs = attrs;
            return this;
        }

        /**
         * Days become milliseconds: 3 gives 259,200,000; the product is not range-checked.
         */
        public final Builder withMaxAgeDays(long days) {
            this.maxAgeMillis = days * ONE_DAY_MILLIS;
            return this;
        }

        public final Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public final Builder withKey(byte[] key) {
            this.key = key;
            return this;
        }

        /**
         * build does not call isValid, so an incomplete config is returned as is; check isValid on
         * the result.
         */
        public final TraceConfig build() {
            TraceConfig config = new TraceConfig();
            config.setAppId(appId);
            config.setAppKey(appKey);
            config.setMaxEntrySize(maxEntrySize);
            config.setMaxTotalSize(maxTotalSize);
            config.setMaxAgeMillis(maxAgeMillis);
            config.setKey(key);
            config.setIv(iv);
            config.setPrefix(prefix);
            config.logDir = workspace;
            config.baseUrl = baseUrl;
            config.attrs = attrs;
            return config;
        }

        /**
         * Takes megabytes: 5 gives 5,242,880 bytes, unlike withMaxTotalSize, which takes bytes
         * directly.
         */
        public final Builder withMaxEntrySizeMb(long mb) {
            this.maxEntrySize = mb * ONE_MB;
            return this;
        }

        public final Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public final Builder withIv(byte[] iv) {
            this.iv = iv;
            return this;
        }

        public final Builder withMaxTotalSize(long bytes) {
            this.maxTotalSize = bytes;
            return this;
        }

        public final Builder withPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }
    }
}
