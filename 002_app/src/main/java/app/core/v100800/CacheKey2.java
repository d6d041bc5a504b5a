package app.core.v100800;

import android.net.Uri;

import com.facebook.common.time.RealtimeSinceBootClock;

import java.util.Locale;
import java.util.Objects;

/**
 * Cache key whose hash is computed once in the constructor from all its fields except the caller
 * context.
 */
public final class CacheKey2 implements MediaSource2 {
    public final Object callerContext;
    public final String cacheChoice;
    public final int hash;
    public final Priority priority;
    public final MediaSource2 postprocessor;
    public final ResizeOptions resizeOptions;
    public final RotationOptions rotationOptions;
    public final String url;

    public CacheKey2(String str, Priority priority, ResizeOptions resizeOptions, RotationOptions rotationOptions, MediaSource2 mediaSource2, String str2, Object obj) {
        // The url must not be null; resizeOptions is also dereferenced below, so it cannot be null
        // either.
        this.url = Objects.requireNonNull(str);
        this.priority = priority;
        this.resizeOptions = resizeOptions;
        this.rotationOptions = rotationOptions;
        this.postprocessor = mediaSource2;
        this.cacheChoice = str2;
        int iHashCode = str.hashCode();
        int iHashCode2 = priority != null ? priority.hashCode() : 0;
        int iHashCode3 = resizeOptions.hashCode();
        int iHashCode4 = rotationOptions != null ? rotationOptions.hashCode() : 0;
        int iHashCode5 = mediaSource2 != null ? mediaSource2.hashCode() : 0;
        int iHashCode6 = str2 != null ? str2.hashCode() : 0;
        // This is the usual 31-based fold, seeded so a lone url gives (h + 31); null fields add 0.
        this.hash = (((((((((iHashCode + 31) * 31) + iHashCode2) * 31) + iHashCode3) * 31) + iHashCode4) * 31) + iHashCode5) * 31 + iHashCode6;
        this.callerContext = obj;
        // The clock reading is thrown away.
        RealtimeSinceBootClock.get().now();
    }

    @Override // app.core.v100800.MediaSource2
    public final boolean isReady() {
        return false;
    }

    @Override // app.core.v100800.MediaSource2
    public final String getSourceId() {
        return this.url;
    }

    @Override // app.core.v100800.MediaSource2
    public final boolean matchesUri(Uri uri) {
        // This is a substring test, so any part of the url, even an empty uri string, matches.
        return this.url.contains(uri.toString());
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CacheKey2)) {
            return false;
        }
        CacheKey2 cacheKey2 = (CacheKey2) obj;
        // The stored hash is compared first as a cheap rejection; callerContext never takes part
        // in equality.
        if (this.hash == cacheKey2.hash && this.url.equals(cacheKey2.url) && ObjectsUtil.equal(this.priority, cacheKey2.priority) && ObjectsUtil.equal(this.resizeOptions, cacheKey2.resizeOptions) && ObjectsUtil.equal(this.rotationOptions, cacheKey2.rotationOptions) && ObjectsUtil.equal(this.postprocessor, cacheKey2.postprocessor) && ObjectsUtil.equal(this.cacheChoice, cacheKey2.cacheChoice)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        // A null Locale formats the text with no localization.
        return String.format((Locale) null, "%s_%s_%s_%s_%s_%s_%d", this.url, this.priority, this.resizeOptions, this.rotationOptions, this.postprocessor, this.cacheChoice, Integer.valueOf(this.hash));
    }
}
