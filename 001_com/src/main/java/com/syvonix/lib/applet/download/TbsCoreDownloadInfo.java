/*
 * Holds a download URL and an optional eTag. Equality and hashing cover both fields, so two
 * instances with the same values compare equal. The URL is checked for null at construction; the
 * eTag may be null.
 */
package com.syvonix.lib.applet.download;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TbsCoreDownloadInfo {


    @NotNull
    private final String url;


    @Nullable
    private final String eTag;


    public TbsCoreDownloadInfo(@NotNull String url, @Nullable String eTag) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
        this.eTag = eTag;
    }


    @Nullable
    public final String getETag() {return eTag;}


    @NotNull
    public final String getUrl() {return url;}


    @NotNull
    @Override
    public String toString() {
        return "TbsCoreDownloadInfoCache(url=" + url + ", eTag=" + eTag + ')';
    }


    @Override
    public int hashCode() {
        // Example: url hash h with a null eTag gives h * 31 + 0.
        return ((url != null) ? url.hashCode() : 0) * 31 + ((eTag != null) ? eTag.hashCode() : 0);
    }


    @Override
    public boolean equals(@Nullable Object other) {
        // The same instance is equal at once; otherwise both fields must match, with two nulls
        // counting as equal.
        if (this != other) {
            if (!(other instanceof TbsCoreDownloadInfo))
                return false;
            TbsCoreDownloadInfo tbsCoreDownloadInfo = (TbsCoreDownloadInfo) other;
            if (!(Intrinsics.areEqual(url, tbsCoreDownloadInfo.url) && Intrinsics.areEqual(eTag, tbsCoreDownloadInfo.eTag)))
                return false;
        }
        return true;
    }
}
