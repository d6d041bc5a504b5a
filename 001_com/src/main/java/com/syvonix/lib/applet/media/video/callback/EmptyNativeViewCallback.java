/*
 * A no-op native view callback: onFail and onSuccess both ignore their data map, so it can be
 * passed wherever a result callback is required but the outcome is not needed.
 */
package com.syvonix.lib.applet.media.video.callback;

import com.syvonix.lib.applet.interfaces.INativeView;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class EmptyNativeViewCallback implements INativeView.ICallback {
    @Override
    public void onFail(@NotNull Map<String, ? extends Object> data) {
    }

    @Override
    public void onSuccess(@NotNull Map<String, ? extends Object> data) {
    }
}
