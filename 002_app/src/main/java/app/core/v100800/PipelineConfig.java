/*
 * Mutable holder of image pipeline settings, namely caches, an executor, listeners, flags and
 * resources; each field stays null until it is assigned.
 */
package app.core.v100800;

import android.content.res.Resources;

import com.facebook.common.internal.ImmutableList;

import java.util.concurrent.Executor;

public final class PipelineConfig {
    public CacheSource secondaryCache;
    public Executor executor;
    public EventDispatcherBase primaryCache;
    public ImmutableList listeners;
    public Resolver requestListener;
    public PipelineFlags imagePipelineFlags;
    public Resources resources;
}
