// Stand-in for the card render engine's ConfigurationOperator (the engine is a renderer and is not rebuilt here): called members only.
// Keeps the view's configuration-change listeners while enabled.
package app.instant.engine.v100800;

import java.util.concurrent.CopyOnWriteArrayList;

import android.view.View;

public class ConfigurationOperator {
    public final View view;
    public boolean enabled = true;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public ConfigurationOperator(View view) {
        this.view = view;
    }
}
