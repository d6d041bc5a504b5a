// Stand-in for the card engine's devtools inspector, registered as "inspector" (no debugger is built here).
package app.core;

import android.content.Context;

import java.util.Map;

import app.core.v100800.InspectorService;

public class InspectorProvider implements InspectorService {
    /** The load a card hands over while it waits for devtools; no devtools attach here, so it is only held. */
    public Runnable initializer;

    @Override
    public void destroyInspector() {
        initializer = null;
    }

    @Override
    public void initInspector(Context context, Map<String, Object> options) {
    }

    @Override
    public void setInspectorInitializer(Runnable initializer) {
        this.initializer = initializer;
    }
}
