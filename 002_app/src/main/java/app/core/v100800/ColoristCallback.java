package app.core.v100800;

/**
 * A card component that ColoristAnimator recolours: it joins through UxColorist.addColoristComponent /
 * bindComponent, and ColorTask hands it each step of the colour animation.
 */
public interface ColoristCallback {
    void onColorProgress(ColoristAnimator animator, float progress);
}
