// Stand-in for the card render engine's ComponentFrameLayout (the engine is a renderer and is not rebuilt here): called members only.
// A FrameLayout that hosts one component's views.
package app.core.v100800;

import android.content.Context;
import android.widget.FrameLayout;

public class ComponentFrameLayout extends FrameLayout implements ComponentHost2 {
    private BaseWidget component;

    public ComponentFrameLayout(Context context) {
        super(context);
    }

    public void setComponent(BaseWidget component) {
        this.component = component;
    }

    @Override
    public BaseWidget getComponent() {
        return component;
    }
}
