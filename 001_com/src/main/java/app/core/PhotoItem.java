/*
 * DIDL item whose class is object.item.imageItem.photo, with getText and setText working on the
 * UPnP album property. The no-argument and field-by-field constructors set the class to
 * PHOTO_TYPE. The DidlItem constructor leaves the class to the superclass.
 */
package app.core;

/**
 * A photo.
 */
public class PhotoItem extends BaseMessage {

    public static final DidlProperties.ClassName PHOTO_TYPE = new DidlProperties.ClassName("object.item.imageItem.photo");

    public PhotoItem() {
        setClazz(PHOTO_TYPE);
    }

    public PhotoItem(DidlItem metadata) {
        super(metadata);
    }

    public PhotoItem(String id, DidlObject parent, String title, String creator, String description, MediaResource... properties) {
        // Reads parent.getId(), so a null parent throws NullPointerException.
        this(id, parent.getId(), title, creator, description, properties);
    }

    public PhotoItem(String id, String parentID, String title, String creator, String album,
                     MediaResource... properties) {
        super(id, parentID, title, creator, properties);

        setClazz(PHOTO_TYPE);

        // A null album adds no Album property.
        if (album != null) setText(album);
    }

    public String getText() {
        // Returns the first Album property value found.
        return getFirstPropertyValue(DidlProperties.Property.Upnp.Album.class);
    }

    public PhotoItem setText(String album) {
        addProperty(new DidlProperties.Property.Upnp.Album(album));
        return this;
    }

}
