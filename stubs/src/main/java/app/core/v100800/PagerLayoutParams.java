// Stand-in for the card render engine's pager layout params (the engine is a renderer and is not rebuilt here): called members only.
package app.core.v100800;

import android.view.ViewGroup;

public class PagerLayoutParams extends ViewGroup.LayoutParams {
    public boolean isDecor;
    public int gravity;

    public PagerLayoutParams() {
        super(MATCH_PARENT, MATCH_PARENT);
    }
}
