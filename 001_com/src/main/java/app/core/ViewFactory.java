/*
 * Creates DefaultBridgeView instances, passing the context, feature flags and optional args
 * directly to its constructors.
 */
package app.core;

import android.content.Context;

/**
 * 默认工厂，直接创建DefaultBridgeView
 */

public class ViewFactory implements ViewFactoryProvider {

    @Override
    public BridgeView createView(Context context, int features) {
        return new DefaultBridgeView(context, features);
    }

    @Override
    public BridgeView createViewWithArgs(Context context, int features, String[] args) {
        return new DefaultBridgeView(context, features, args);
    }
}
