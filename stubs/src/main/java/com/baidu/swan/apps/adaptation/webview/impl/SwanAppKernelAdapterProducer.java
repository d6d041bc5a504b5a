// Stand-in for com.baidu.swan.apps.adaptation.webview.impl.SwanAppKernelAdapterProducer of Baidu's swan
// (smart program) runtime (no registry serves it): called members only; the web kernel's adapter and
// its global callback of activity results. The system web view here needs no such results: they are
// not handled.
package com.baidu.swan.apps.adaptation.webview.impl;

import android.app.Activity;
import android.content.Intent;

public final class SwanAppKernelAdapterProducer {
    private static final SwanAppKernelAdapterProducer INSTANCE = new SwanAppKernelAdapterProducer();
    private final KernelAdapter mAdapter = new KernelAdapter();

    /** The kernel's callback of activity results. */
    public static class GlobalCallback {
        public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            return false;
        }
    }

    /** The web kernel's adapter. */
    public static class KernelAdapter {
        private final GlobalCallback mCallback = new GlobalCallback();

        public GlobalCallback getGlobalCallback() {
            return mCallback;
        }
    }

    private SwanAppKernelAdapterProducer() {
    }

    public static SwanAppKernelAdapterProducer getInstance() {
        return INSTANCE;
    }

    public KernelAdapter getKernelAdapter() {
        return mAdapter;
    }
}
