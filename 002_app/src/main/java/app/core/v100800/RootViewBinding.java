/*
 * Binds each ComponentRegistry to at most one RootViewBinding, kept in a static map. The binding
 * references the registry's RootView weakly and collects PendingCallbacks grouped by kind. Adding
 * the first callback installs a PreDrawCallback on the root view's ViewTreeObserver; unbind clears
 * the callbacks, removes that listener and drops the binding.
 */
package app.core.v100800;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.brivirel.render.RootView;

public final class RootViewBinding {
    public SparseArray<List<PendingCallback>> pendingCallbacks;
    /**
     * True only once the listener has really been added to the observer; unbind removes the
     * listener only in that case.
     */
    public boolean listening;
    public ComponentRegistry page;
    public WeakReference<RootView> rootView;
    public PreDrawCallback preDrawListener;
    public static HashMap<ComponentRegistry, RootViewBinding> bindings = null;

    /**
     * Returns the cached binding for the widget's holder, or else builds one. If the root view is
     * already destroyed, the new binding is discarded, nothing is cached and null is returned.
     */
    public static RootViewBinding bind(BaseWidget baseWidget) {
        if (bindings == null) {
            bindings = new HashMap<>();
        }

        ComponentRegistry holder = baseWidget.holder;
        if (bindings.containsKey(holder)) {
            return bindings.get(holder);
        }

        RootViewBinding rootView = new RootViewBinding();
        rootView.listening = false;
        rootView.page = baseWidget.holder;
        rootView.rootView = new WeakReference((RootView) holder.rootView);
        if (!((RootView) holder.rootView).isDestroyed()) {
            bindings.put(holder, rootView);
            return rootView;
        } else {
            return null;
        }
    }

    public static void unbind(ComponentRegistry holder) {
        if (bindings != null) {
            if (bindings.containsKey(holder)) {
                RootViewBinding rootViewBinding = bindings.remove(holder);
                if (rootViewBinding != null) {
                    if (rootViewBinding.pendingCallbacks != null) {
                        rootViewBinding.pendingCallbacks.clear();
                    }
                    rootViewBinding.pendingCallbacks = null;
                    rootViewBinding.page = null;
                    if (rootViewBinding.listening && rootViewBinding.preDrawListener != null) {
                        RootView rootViewValue = rootViewBinding.rootView.get();
                        if (rootViewValue != null) {
                            rootViewValue.getViewTreeObserver().removeOnPreDrawListener(rootViewBinding.preDrawListener);
                        }
                    }
                    rootViewBinding.rootView = null;
                }
            }
        }
    }

    /**
     * Appends without checking for duplicates. The observer listener is added once; if the root
     * view is gone or destroyed, listening stays false and the next call tries again. Must not run
     * after unbind, which sets rootView to null.
     */
    public void addCallback(PendingCallback callback) {
        if (this.pendingCallbacks == null) {
            this.pendingCallbacks = new SparseArray(1);
        }
        if (this.pendingCallbacks.get(callback.kind) == null) {
            this.pendingCallbacks.put(callback.kind, new ArrayList());
        }
        ((List) this.pendingCallbacks.get(callback.kind)).add(callback);

        if (this.preDrawListener == null) {
            this.preDrawListener = new PreDrawCallback(this);
        }
        if (!this.listening) {
            RootView rootViewValue = this.rootView.get();
            if (rootViewValue != null && !rootViewValue.isDestroyed()) {
                rootViewValue.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
                this.listening = true;
            }
        }
    }
}
