// Stand-in for the card render engine's pager page record (the engine is a renderer and is not rebuilt here): called members only.
package app.core.v100800;

public class IndexedItem {
    public Object object;
    public int position;
    public float sizeFactor;
    public float offset;
}
