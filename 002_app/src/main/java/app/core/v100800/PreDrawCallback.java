package app.core.v100800;

import android.util.SparseArray;
import android.view.ViewTreeObserver;

import java.util.List;

import org.brivirel.render.RootView;

/**
 * A root view binding's pre-draw listener: before the next draw it runs the callbacks added so far,
 * kind by kind, and removes itself until a callback is added again.
 */
public final class PreDrawCallback implements ViewTreeObserver.OnPreDrawListener {
    public final RootViewBinding binding;

    public PreDrawCallback(RootViewBinding binding) {
        this.binding = binding;
    }

    @Override
    public boolean onPreDraw() {
        SparseArray<List<PendingCallback>> callbacks = binding.pendingCallbacks;
        binding.pendingCallbacks = null;
        binding.listening = false;
        RootView rootView = binding.rootView != null ? binding.rootView.get() : null;
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        for (int i = 0; callbacks != null && i < callbacks.size(); i++) {
            for (PendingCallback callback : callbacks.valueAt(i)) {
                callback.run();
            }
        }
        return true;
    }
}
