/*
 * Maps audio URLs to file paths in a versioned on-disk cache and picks a size threshold for each
 * URL from its file extension. One of the init methods must run first: it builds
 * base/audio_cache/v_tag, creates that directory if it is absent and stores its path in a static
 * volatile field. Until then getCachePath returns null. Changing the version tag reruns init
 * against the stored base path, so later paths land in a new directory. A separate static flag
 * records whether network caching is on.
 */
package com.nearme.instant.game;

import com.nearme.instant.game.utils.XGameLogger;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class AudioCacheHelper {
    private static final String TAG = "AudioCacheHelper";
    private static final String CACHE_DIR = "audio_cache";
    private static final String UNKNOWN_VERSION_TAG = "unknown";

    /**
     * Thresholds are in bytes and are chosen by getSmallFileThreshold; for example, .wav gets 1000
     * * 1024 = 1,024,000 bytes.
     */
    public static final long DEFAULT_SMALL_FILE_THRESHOLD = 128 * 1024;
    public static final long OGG_SMALL_FILE_THRESHOLD = 128 * 1024;
    public static final long MP3_SMALL_FILE_THRESHOLD = 160 * 1024;
    public static final long MP4_SMALL_FILE_THRESHOLD = 160 * 1024;
    public static final long WAV_SMALL_FILE_THRESHOLD = 1000 * 1024;

    /**
     * sCacheDirPath stays null until initWithBasePath succeeds. sBasePath is kept so that
     * setCacheVersionTag can rebuild the directory later.
     */
    private static volatile String sCacheDirPath;
    private static volatile String sBasePath;
    private static volatile String sCacheVersionTag = "";

    // FNV-1a style 64-bit hash of the UTF-8 bytes, as 16 hex digits
    private static String fnv1a64Hex(String input) {
        long hash = 1469598103934665603L;
        byte[] bytes = input.getBytes(StandardCharsets.UTF_8);
        for (byte b : bytes) {
            // The 0xFF mask treats each byte as unsigned, and %016x pads the result to exactly 16
            // digits.
            hash ^= (b & 0xFFL);
            hash *= 0x100000001b3L;
        }
        return String.format("%016x", hash);
    }

    public static String getCachePath(String url) {
        if (sCacheDirPath == null || url == null) return null;
        String name = fnv1a64Hex(url);
        String ext = getExtension(url);
        return sCacheDirPath + "/" + name + ext;
    }

    private static String getExtension(String url) {
        if (url == null) return ".mp3";
        // The query is cut only when '?' is past index 0, and the extension is lowercased
        // afterwards.
        int idx = url.indexOf('?');
        if (idx > 0) url = url.substring(0, idx);
        int dot = url.lastIndexOf('.');
        // No dot, a dot only at index 0, or a dot before the last '/' falls back to ".mp3", so a
        // dot in the host with no file extension does not yield the host suffix.
        if (dot <= 0 || dot < url.lastIndexOf('/')) return ".mp3";
        return url.substring(dot).toLowerCase();
    }

    public static long getSmallFileThreshold(String url) {
        String ext = getExtension(url);
        // Unknown extensions get 128 KiB, while URLs with no usable extension resolve to .mp3 and
        // so get 160 KiB (163,840 bytes).
        if (".wav".equals(ext)) {
            return WAV_SMALL_FILE_THRESHOLD;
        } else if (".ogg".equals(ext)) {
            return OGG_SMALL_FILE_THRESHOLD;
        } else if (".mp3".equals(ext)) {
            return MP3_SMALL_FILE_THRESHOLD;
        } else if (".mp4".equals(ext)) {
            return MP4_SMALL_FILE_THRESHOLD;
        } else {
            return DEFAULT_SMALL_FILE_THRESHOLD;
        }
    }

    public static void initWithBasePath(String basePath) {
        if (basePath == null || basePath.isEmpty()) return;
        sBasePath = basePath;
        // The slash is added only if it is missing, so base and base/ give the same directory.
        String base = basePath.endsWith("/") ? basePath : basePath + "/";
        // An empty tag resolves to unknown, giving base/audio_cache/v_unknown.
        String versionTag = getResolvedVersionTag();
        String cacheRoot = base + CACHE_DIR + "/v_" + versionTag;
        File dir = new File(cacheRoot);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        sCacheDirPath = dir.getAbsolutePath();
        XGameLogger.d(TAG, "initWithBasePath: sCacheDirPath = " + sCacheDirPath
                + ", versionTag = " + versionTag);
    }

    public static void initWithBasePathAndVersion(String basePath, String versionTag) {
        if (basePath == null || basePath.isEmpty()) return;
        // A null tag becomes empty, which later resolves to unknown. The tag is stored before init
        // so that the new directory uses it.
        sCacheVersionTag = sanitizeVersionTag(versionTag == null ? "" : versionTag);
        initWithBasePath(basePath);
    }

    private static String getResolvedVersionTag() {
        String tag = sanitizeVersionTag(sCacheVersionTag);
        if (tag.isEmpty()) {
            return UNKNOWN_VERSION_TAG;
        }
        return tag;
    }

    private static String sanitizeVersionTag(String raw) {
        if (raw == null || raw.isEmpty()) return "";
        StringBuilder builder = new StringBuilder(raw.length());
        for (int i = 0; i < raw.length(); i++) {
            char ch = raw.charAt(i);
            // Any other character becomes '_', so "1.2 beta/x" turns into "1.2_beta_x" and no path
            // separator reaches the directory name.
            if (Character.isLetterOrDigit(ch) || ch == '_' || ch == '-' || ch == '.') {
                builder.append(ch);
            } else {
                builder.append('_');
            }
        }
        return builder.toString();
    }

    public static void setCacheVersionTag(String versionTag) {
        // Before any init the tag is only stored and takes effect at the next initWithBasePath
        // call. After init the directory is rebuilt at once.
        sCacheVersionTag = sanitizeVersionTag(versionTag);
        String basePath = sBasePath;
        if (basePath != null && !basePath.isEmpty()) {
            initWithBasePath(basePath);
        }
    }

    /**
     * This flag is only stored and returned here, and it starts off.
     */
    private static volatile boolean sNetworkCacheEnabled = false;

    public static void setNetworkCacheStrategy(boolean enabled) {
        sNetworkCacheEnabled = enabled;
        XGameLogger.d(TAG, "Network cache strategy: " + enabled);
    }

    public static boolean isNetworkCacheEnabled() {
        return sNetworkCacheEnabled;
    }
}
