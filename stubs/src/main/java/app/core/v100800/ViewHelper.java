// Stand-in for the card render engine's view helper (the engine's flex layout is a renderer and is not rebuilt here): called members only.
package app.core.v100800;

import android.view.View;

public class ViewHelper {
    /** The layout node of a view's component; null for a view without one. */
    public static AnimatorWriter findNode(View view) {
        BaseWidget component = view instanceof ComponentHost2 ? ((ComponentHost2) view).getComponent() : null;
        return component != null ? component.layoutNode : null;
    }
}
