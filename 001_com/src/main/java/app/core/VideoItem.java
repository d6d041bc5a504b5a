package app.core;

/**
 * A DIDL-Lite video item (cling's VideoItem).
 */
public class VideoItem extends DidlItem {
    public static final DidlProperties.ClassName CLASS = new DidlProperties.ClassName("object.item.videoItem");

    public VideoItem(DidlItem other) {
        super(other);
    }
}
