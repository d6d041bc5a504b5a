// Stand-in for the card engine's inspector service, the "inspector" provider (no debugger is built here):
// called members only.
package app.core.v100800;

import android.content.Context;

import java.util.Map;

public interface InspectorService {
    void destroyInspector();

    /** Sets the debugger up with the DEBUG_* options (CardView). */
    void initInspector(Context context, Map<String, Object> options);

    /** Runs the initializer once devtools are attached (a card view waiting for them hands its load). */
    void setInspectorInitializer(Runnable initializer);
}
