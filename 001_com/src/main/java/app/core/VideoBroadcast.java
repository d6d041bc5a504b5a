package app.core;

/**
 * A DIDL-Lite video broadcast (cling's VideoBroadcast).
 */
public class VideoBroadcast extends VideoItem {
    public static final DidlProperties.ClassName CLASS = new DidlProperties.ClassName("object.item.videoItem.videoBroadcast");

    public VideoBroadcast(DidlItem other) {
        super(other);
    }
}
