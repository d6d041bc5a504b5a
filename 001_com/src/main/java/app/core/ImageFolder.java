package app.core;

import java.util.List;

/**
 * One folder of the image picker's folder list: its name and its images; the first image is its cover.
 */
public class ImageFolder {
    public String name;
    public List<ImageItem> images;

    public ImageFolder(String name, List<ImageItem> images) {
        this.name = name;
        this.images = images;
    }
}
