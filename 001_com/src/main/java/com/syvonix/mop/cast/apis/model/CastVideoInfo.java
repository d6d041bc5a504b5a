/*
 * Describes a video to cast. URL, ID, name, size and bitrate are fixed at construction, while
 * duration can be set later; DidlBuilder reads all of them through VideoItem when it builds the
 * video DIDL.
 */
package com.syvonix.mop.cast.apis.model;

import kotlin.jvm.internal.Intrinsics;

import com.syvonix.mop.cast.apis.upnp.CastItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CastVideoInfo implements CastItem.VideoItem {
    @NotNull
    private final String url;
    @NotNull
    private final String id;
    @NotNull
    private final String name;
    private final long size;
    private final long bitrate;
    /**
     * Stays 0 until setDuration is called; 0 formats as "00:00:00" in DidlBuilder.
     */
    private long duration;

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public long getDuration() {
        return this.duration;
    }

    @Override
    @NotNull
    public String toString() {
        // Leaves out duration, like equals and hashCode.
        return "DLNACastVideo(url=" + this.getUrl() + ", id=" + this.getId() + ", name=" + this.getName() + ", size=" + this.getSize() + ", bitrate=" + this.getBitrate() + ")";
    }

    @Override
    public int hashCode() {
        // Folds the five fixed fields with multiplier 31. Duration is left out, so changing it
        // keeps the hash stable and consistent with equals.
        int result = this.getUrl().hashCode() * 31 + this.getId().hashCode();
        result = result * 31 + this.getName().hashCode();
        result = result * 31 + Long.hashCode(this.getSize());
        return result * 31 + Long.hashCode(this.getBitrate());
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Identity returns true at once. Otherwise another CastVideoInfo is equal when URL, ID and
        // name are equal and size and bitrate match exactly, whatever the durations.
        if (this != other) {
            if (other instanceof CastVideoInfo) {
                CastVideoInfo that = (CastVideoInfo) other;
                if (Intrinsics.areEqual(this.getUrl(), that.getUrl()) && Intrinsics.areEqual(this.getId(), that.getId()) && Intrinsics.areEqual(this.getName(), that.getName()) && this.getSize() == that.getSize() && this.getBitrate() == that.getBitrate())
                    return true;
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    @NotNull
    public String getUrl() {
        return this.url;
    }

    @Override
    public long getSize() {
        return this.size;
    }

    @Override
    @NotNull
    public String getId() {
        return this.id;
    }

    @Override
    @NotNull
    public String getName() {
        return this.name;
    }

    @Override
    public long getBitrate() {
        return this.bitrate;
    }

    /**
     * A null URL, ID or name is rejected here by the Kotlin null checks, not later on use.
     */
    public CastVideoInfo(@NotNull String url, @NotNull String id, @NotNull String name, long size, long bitrate) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        this.url = url;
        this.id = id;
        this.name = name;
        this.size = size;
        this.bitrate = bitrate;
    }
}
