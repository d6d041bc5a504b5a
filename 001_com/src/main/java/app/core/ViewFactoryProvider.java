package app.core;

import android.content.Context;

/** The "HybridDialogProvider": makes the bridge's views by feature flags. */
public interface ViewFactoryProvider {
    BridgeView createView(Context context, int features);

    BridgeView createViewWithArgs(Context context, int features, String[] args);
}
