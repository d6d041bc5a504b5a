/*
 * Models a DIDL item of class object.item.textItem whose metadata lives as typed properties in the
 * DidlItem base. Single-valued fields are read with getFirstPropertyValue and written with
 * replaceFirstProperty. Multi-valued fields are read as arrays built from getPropertyValues, and
 * written by removing every property of that type, then adding one per element. Setters return
 * this so that calls can be chained.
 */
package app.core;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

import org.fourthline.cling.support.model.StorageMedium;

public class TextItem extends DidlItem {

    public static final DidlProperties.ClassName TEXT_ITEM_CLASS = new DidlProperties.ClassName("object.item.textItem");

    /**
     * Only sets the class; everything else stays as the base no-arg constructor leaves it.
     */
    public TextItem() {
        setClazz(TEXT_ITEM_CLASS);
    }

    /**
     * Copies from another item through the base class, without setting the class to textItem here.
     */
    public TextItem(DidlItem other) {
        super(other);
    }

    /**
     * Reads the parent's id and delegates, so parent must be non-null.
     */
    public TextItem(String id, DidlObject parent, String title, String creator, MediaResource... properties) {
        this(id, parent.getId(), title, creator, properties);
    }

    /**
     * The id, parent id, title, creator and TEXT_ITEM_CLASS go to the base constructor, and any
     * resources are appended afterwards.
     */
    public TextItem(String id, String parentID, String title, String creator, MediaResource... properties) {
        super(id, parentID, title, creator, TEXT_ITEM_CLASS);
        // A null varargs array is skipped, so no resources are added.
        if (properties != null)
            getResources().addAll(Arrays.asList(properties));
    }

    @SuppressWarnings("unchecked")
    public RoleNode[] getAudioItems() {
        List<RoleNode> list = getPropertyValues(DidlProperties.Property.Upnp.AudioItem.class);
        // The array is sized to the list, so toArray fills it in list order and returns that same
        // array.
        return list.toArray(new RoleNode[list.size()]);
    }

    @SuppressWarnings("unchecked")
    public TextNode[] getImageItems() {
        List<TextNode> list = getPropertyValues(DidlProperties.Property.Dc.ImageItem.class);
        return list.toArray(new TextNode[list.size()]);
    }

    public String getGenre() {
        return getFirstPropertyValue(DidlProperties.Property.Dc.Genre.class);
    }

    public TextItem setGenre(String genre) {
        replaceFirstProperty(new DidlProperties.Property.Dc.Genre(genre));
        return this;
    }

    public String getCreator() {
        return getFirstPropertyValue(DidlProperties.Property.Dc.Creator.class);
    }

    public TextItem setCreator(String creator) {
        replaceFirstProperty(new DidlProperties.Property.Dc.Creator(creator));
        return this;
    }

    public RoleNode getFirstAudio() {
        return getFirstPropertyValue(DidlProperties.Property.Upnp.AudioItem.class);
    }

    public TextNode getFirstImage() {
        return getFirstPropertyValue(DidlProperties.Property.Dc.ImageItem.class);
    }

    public TextNode getFirstContributor() {
        return getFirstPropertyValue(DidlProperties.Property.Dc.Contributor.class);
    }

    public URI getFirstResourceUri() {
        return getFirstPropertyValue(DidlProperties.Property.Dc.ResourceUri.class);
    }

    public String getFirstPublisher() {
        return getFirstPropertyValue(DidlProperties.Property.Dc.Publisher.class);
    }

    public String getDescription() {
        return getFirstPropertyValue(DidlProperties.Property.Dc.Description.class);
    }

    public TextItem setDescription(String description) {
        replaceFirstProperty(new DidlProperties.Property.Dc.Description(description));
        return this;
    }

    /**
     * The storage total is kept as a String, not as a number.
     */
    public String getStorageTotal() {
        return getFirstPropertyValue(DidlProperties.Property.Upnp.StorageTotal.class);
    }

    public TextItem setStorageTotal(String storageTotal) {
        replaceFirstProperty(new DidlProperties.Property.Upnp.StorageTotal(storageTotal));
        return this;
    }

    /**
     * Multi-valued counterpart of getFirstContributor, returning every Contributor in list order.
     */
    @SuppressWarnings("unchecked")
    public TextNode[] getContributors() {
        List<TextNode> list = getPropertyValues(DidlProperties.Property.Dc.Contributor.class);
        return list.toArray(new TextNode[list.size()]);
    }

    public String getRights() {
        return getFirstPropertyValue(DidlProperties.Property.Upnp.Rights.class);
    }

    public TextItem setRights(String rights) {
        replaceFirstProperty(new DidlProperties.Property.Upnp.Rights(rights));
        return this;
    }

    @SuppressWarnings("unchecked")
    public URI[] getResourceUris() {
        List<URI> list = getPropertyValues(DidlProperties.Property.Dc.ResourceUri.class);
        return list.toArray(new URI[list.size()]);
    }

    @SuppressWarnings("unchecked")
    public String[] getPublishers() {
        List<String> list = getPropertyValues(DidlProperties.Property.Dc.Publisher.class);
        return list.toArray(new String[list.size()]);
    }

    /**
     * Reads the StorageMediumProperty value as cling's StorageMedium enum.
     */
    public StorageMedium getStorageMedium() {
        return getFirstPropertyValue(DidlProperties.Property.Upnp.StorageMediumProperty.class);
    }

    /**
     * Removes all existing AudioItem properties, then adds one per element in array order, so the
     * array fully replaces them. A null array throws NullPointerException in the loop after the
     * removal has already happened.
     */
    public TextItem setAudioItems(RoleNode[] value) {
        removeProperties(DidlProperties.Property.Upnp.AudioItem.class);
        for (RoleNode r : value)
            addProperty(new DidlProperties.Property.Upnp.AudioItem(r));
        return this;
    }

    /**
     * Same replace-all pattern as setAudioItems, applied to ImageItem properties.
     */
    public TextItem setImageItems(TextNode[] value) {
        removeProperties(DidlProperties.Property.Dc.ImageItem.class);
        for (TextNode r : value)
            addProperty(new DidlProperties.Property.Dc.ImageItem(r));
        return this;
    }

    /**
     * Same replace-all pattern as setAudioItems, applied to Contributor properties.
     */
    public TextItem setContributors(TextNode[] value) {
        removeProperties(DidlProperties.Property.Dc.Contributor.class);
        for (TextNode r : value)
            addProperty(new DidlProperties.Property.Dc.Contributor(r));
        return this;
    }

    /**
     * Same replace-all pattern as setAudioItems, applied to ResourceUri properties.
     */
    public TextItem setResourceUris(URI[] value) {
        removeProperties(DidlProperties.Property.Dc.ResourceUri.class);
        for (URI r : value)
            addProperty(new DidlProperties.Property.Dc.ResourceUri(r));
        return this;
    }

    /**
     * Same replace-all pattern as setAudioItems, applied to Publisher properties.
     */
    public TextItem setPublishers(String[] value) {
        removeProperties(DidlProperties.Property.Dc.Publisher.class);
        for (String r : value)
            addProperty(new DidlProperties.Property.Dc.Publisher(r));
        return this;
    }

    public TextItem setStorageMedium(StorageMedium value) {
        replaceFirstProperty(new DidlProperties.Property.Upnp.StorageMediumProperty(value));
        return this;
    }
}
