package app.core.v100800;

/** An image a card asks for, by url ("sha://" names one the image cache keeps). */
public class ImageRequest {
    public final String url;

    public ImageRequest(String url) {
        this.url = url;
    }
}
