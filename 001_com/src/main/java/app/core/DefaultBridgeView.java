package app.core;

import android.content.Context;

/** The default factory's view: holds the feature flags and arguments it was made with. */
public class DefaultBridgeView extends BridgeView {
    public final int features;
    public final String[] args;

    public DefaultBridgeView(Context context, int features) {
        this(context, features, null);
    }

    public DefaultBridgeView(Context context, int features, String[] args) {
        super(context);
        this.features = features;
        this.args = args;
    }
}
