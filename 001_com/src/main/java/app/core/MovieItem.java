package app.core;

/**
 * A DIDL-Lite movie (cling's Movie, renamed).
 */
public class MovieItem extends VideoItem {
    public static final DidlProperties.ClassName CLASS = new DidlProperties.ClassName("object.item.videoItem.movie");

    public MovieItem(DidlItem other) {
        super(other);
    }
}
