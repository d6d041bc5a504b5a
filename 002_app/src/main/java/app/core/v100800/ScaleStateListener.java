/*
 * On each animation update, marks the layer visible only when its in/out animation progress is
 * exactly 1.0. The layer's drawable is invalidated only when that visibility actually changes, so
 * frames that leave it unchanged cause no redraw request.
 */
package app.core.v100800;

public final class ScaleStateListener implements AnimationListener {
    public final BaseLayer layer;

    public ScaleStateListener(BaseLayer baseLayer) {
        this.layer = baseLayer;
    }

    @Override
    public final void onAnimationUpdate() {
        boolean visible;
        BaseLayer baseLayer = this.layer;
        if (baseLayer.inOutAnimation.getProgress() == 1.0f) {
            visible = true;
        } else {
            visible = false;
        }
        if (visible != baseLayer.visible) {
            baseLayer.visible = visible;
            baseLayer.drawable.invalidateSelf();
        }
    }
}
