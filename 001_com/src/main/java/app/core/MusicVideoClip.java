package app.core;

/**
 * A DIDL-Lite music video clip (cling's MusicVideoClip).
 */
public class MusicVideoClip extends VideoItem {
    public static final DidlProperties.ClassName CLASS = new DidlProperties.ClassName("object.item.videoItem.musicVideoClip");

    public MusicVideoClip(DidlItem other) {
        super(other);
    }
}
