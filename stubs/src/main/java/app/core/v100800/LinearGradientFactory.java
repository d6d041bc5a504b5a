// Stand-in for the card render engine's LinearGradientFactory (the engine is a renderer and is not rebuilt here): called members only.
// A colour gradient that makes its shader for a layout of the given size, in the page's sizes.
package app.core.v100800;

import android.graphics.LinearGradient;

public interface LinearGradientFactory extends ColorGradient {
    LinearGradient create(PageInfo pageInfo, int width, int height);
}
