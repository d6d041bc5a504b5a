/*
 * Base for page containers that holds the host activity and the GameManager2 obtained for it, and
 * routes script calls to the shared PageContainer helper. The page bridge goes through
 * evaluateScript and the service bridge through evaluateScriptAsync, each given this container
 * with the function name, JSON payload, optional web view id and result callback.
 */
package com.syvonix.lib.applet.main.container;

import kotlin.jvm.internal.Intrinsics;

import android.webkit.ValueCallback;

import com.syvonix.lib.applet.main.FinAppHomeActivity;
import com.syvonix.lib.applet.main.GameManager2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ContainerBase implements PageContainer {

    @NotNull
    private final FinAppHomeActivity activity;

    @NotNull
    private final GameManager2 delegate;

    public ContainerBase(@NotNull FinAppHomeActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        // Looked up once from the activity, so getDelegate returns the same instance for this
        // container's whole lifetime.
        delegate = GameManager2.Companion.get(activity);
    }

    @Override
    public void sendToPageJSBridge(@Nullable String func, @Nullable String json, @Nullable Integer webViewId, @Nullable ValueCallback<String> callback) {
        PageContainer.PageContainerHelper.evaluateScript(this, func, json, webViewId, callback);
    }

    @Override
    public void sendToServiceJSBridge(@Nullable String func, @Nullable String json, @Nullable Integer webViewId, @Nullable ValueCallback<String> callback) {
        PageContainer.PageContainerHelper.evaluateScriptAsync(this, func, json, webViewId, callback);
    }

    @NotNull
    public final FinAppHomeActivity getActivity() {
        return activity;
    }

    @NotNull
    public final GameManager2 getDelegate() {
        return delegate;
    }
}
