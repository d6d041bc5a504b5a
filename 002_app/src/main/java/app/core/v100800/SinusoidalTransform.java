package app.core.v100800;

/**
 * getCornerPath resets the path with y*x, 180 and 90, then draws a line to (y*x, 0), since sin 90°
 * is 1 and sin 0° is 0.
 */
public final class SinusoidalTransform extends BaseTransform {
    public final float rotation = -1.0f;

    @Override
    public void getCornerPath(float x, float y, PathBuilder path) {
        path.reset(y*x,180f,90f);
        path.lineTo((float) (Math.sin(Math.toRadians(90f))*y*x),(float)(Math.sin(Math.toRadians(0f))*y*x));
    }

}
