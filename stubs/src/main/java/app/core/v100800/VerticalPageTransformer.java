// Stand-in for the card render engine's pager page transformer (the engine is a renderer and is not rebuilt here): called members only.
package app.core.v100800;

import android.view.View;

public interface VerticalPageTransformer {
    void transformPage(View page, float position);
}
