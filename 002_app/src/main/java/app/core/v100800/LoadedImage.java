package app.core.v100800;

/** An image a FlexImageView shows, by the key its animation is registered under. */
public class LoadedImage implements AnimationTarget {
    public final String key;

    public LoadedImage(String key) {
        this.key = key;
    }
}
