package app.core.v100800;

import android.view.View;

import org.brivirel.runtime.ProviderManager;

/** The card view's way to the inspector registered as provider "chimera_inspector" (app.core.InspectorHost), if any. */
public final class InspectorHost {
    private static final InspectorHost INSTANCE = new InspectorHost();

    public static InspectorHost getInstance() {
        return INSTANCE;
    }

    public void setRootView(View view) {
        app.core.InspectorHost host = ProviderManager.getDefault().getProvider(app.core.InspectorHost.INSPECTOR_NAME);
        if (host != null) {
            host.setRootView(view);
        }
    }
}
