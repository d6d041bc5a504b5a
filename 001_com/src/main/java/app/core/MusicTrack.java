package app.core;

/**
 * A DIDL-Lite music track (cling's MusicTrack).
 */
public class MusicTrack extends AudioItem {
    public static final DidlProperties.ClassName CLASS = new DidlProperties.ClassName("object.item.audioItem.musicTrack");

    public MusicTrack(DidlItem other) {
        super(other);
    }
}
