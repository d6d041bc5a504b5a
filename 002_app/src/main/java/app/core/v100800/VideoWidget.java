package app.core.v100800;

/** A card's video element: its node and page, its player and the card view its events go to. */
public class VideoWidget {
    public int nodeId;
    public int pageId;
    public Object player;
    public Object cardView;

    public int getNodeId() {
        return nodeId;
    }
}
