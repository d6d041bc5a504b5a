package app.core;

/** One image of the picker's preview: its path or URI. */
public class ImageItem {
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
