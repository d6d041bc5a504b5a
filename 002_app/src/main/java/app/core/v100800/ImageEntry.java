/*
 * Plain mutable holder for an image's label, path, source, target and metadata.
 */
package app.core.v100800;

public class ImageEntry {
    public String label;
    public ImageSource source;
    public ImageSource target;
    public String path;
    public Metadata metadata;
}
