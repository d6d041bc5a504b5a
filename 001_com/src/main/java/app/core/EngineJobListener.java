/*
 * Callbacks through which an image-loading engine job reports a resource ready under its key, and
 * its own completion.
 */
package app.core;

import com.bumptech.glide.load.engine.h;

/**
 * 引擎作业的生命周期回调。
 */
public interface EngineJobListener {
    void onResourceReady(com.bumptech.glide.load.engine.g<?> job, KeyDigestable key, h<?> resource);
    void onEngineJobComplete(com.bumptech.glide.load.engine.g<?> job, KeyDigestable key);
}
