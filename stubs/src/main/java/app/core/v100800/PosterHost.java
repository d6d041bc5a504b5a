// Stand-in for the card render engine's video poster view (the engine is a renderer and is not rebuilt here): called members only.
package app.core.v100800;

public class PosterHost {
    public PosterComponent poster;
}
