package app.core.v100800;

/**
 * One colour change the colorist animator plays: from the primary colours to the secondary ones; hightLight when it goes
 * from light to dark.
 */
public final class AnimatorParameters {
    public ColorConfig primary;
    public ColorConfig secondary;
    public boolean hightLight;
}
