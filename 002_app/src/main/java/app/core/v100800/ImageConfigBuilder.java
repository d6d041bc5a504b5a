/*
 * Holds image-pipeline settings for a Context. The constructor fills an ImageOptions with fixed
 * defaults and creates a fresh StatsTracker, while provider, cache, network, decoder and logger
 * stay null until a caller assigns them.
 */
package app.core.v100800;

import android.content.Context;

import java.util.Objects;

public final class ImageConfigBuilder {
    public final Context context;
    public final ImageOptions options;
    public ImageProvider provider;
    public ImageCache cache;
    public NetworkClient network;
    public DecoderConfig decoder;
    public ResultSender logger;
    public final boolean enabled;
    public final StatsTracker stats;

    public ImageConfigBuilder(Context context) {
        ImageOptions opts = new ImageOptions();
        Boolean bool = Boolean.FALSE;
        SharedState shared = SharedConstants.shared;
        CodecAndPathHolder codec = new CodecAndPathHolder(2, bool);
        opts.codec = codec;
        opts.enabled = true;
        opts.cacheEnabled = true;
        opts.maxSize = 20;
        this.options = opts;
        this.enabled = true;
        this.stats = new StatsTracker();
        // A null context throws NullPointerException here, after the default options have already
        // been built.
        Objects.requireNonNull(context);
        this.context = context;
    }
}
