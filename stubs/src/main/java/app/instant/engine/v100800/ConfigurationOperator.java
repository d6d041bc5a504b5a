// Stand-in for the card render engine's ConfigurationOperator (the engine is a renderer and is not rebuilt here): called members only.
// Keeps the view's configuration-change listeners while enabled.
package app.instant.engine.v100800;

import java.util.concurrent.CopyOnWriteArrayList;

import android.content.res.Configuration;
import android.view.View;

public class ConfigurationOperator {
    public final View view;
    public boolean enabled = true;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    /** A change handed on while disabled (CardView drops it when destroyed). */
    public Configuration pending;

    public ConfigurationOperator(View view) {
        this.view = view;
    }

    /** Takes the view's new configuration; without the engine only a change that comes while disabled is kept. */
    public void dispatch(Configuration configuration) {
        if (!enabled) {
            pending = configuration;
        }
    }
}
