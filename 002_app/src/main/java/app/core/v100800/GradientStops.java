package app.core.v100800;

/**
 * Pairs float color values with int positions; both arrays are stored by reference as given.
 */
public final class GradientStops {
    public final float[] colors;
    public final int[] positions;

    public GradientStops(float [] colors,int[] positions){
        this.colors = colors;
        this.positions = positions;
    }
}
