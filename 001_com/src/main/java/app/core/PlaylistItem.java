package app.core;

/**
 * A DIDL-Lite playlist item (cling's PlaylistItem).
 */
public class PlaylistItem extends DidlItem {
    public static final DidlProperties.ClassName CLASS = new DidlProperties.ClassName("object.item.playlistItem");

    public PlaylistItem(DidlItem other) {
        super(other);
    }
}
