/*
 * Collects DIDL-Lite entries into three mutable lists: resources, items and containers. After
 * collecting, convertAll rewrites the entries into specific subclasses chosen by each entry's
 * class string. addObject routes by runtime type, so DidlItem instances go to containers and other
 * DidlObject instances go to items. convertItems converts each item and passes its children
 * through convertContainers. The getters and setters share the list objects themselves, so outside
 * changes to a returned list change the builder.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class DidlLiteBuilder {
    public static final String CONTENT_DIRECTORY_TYPE = "urn:fourthline-org:cling:support:content-directory-desc-1-0";
    public static final String DIDL_NAMESPACE = "urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/";

    /**
     * The raw ArrayList constructors compile with unchecked warnings. Each list starts empty and
     * is replaced wholesale by its setter.
     */
    public List<DescMeta> resources = new ArrayList();
    public List<DidlObject> items = new ArrayList();
    /**
     * Despite its name, containers holds DidlItem entries, and addContainer and convertContainers
     * work on this list.
     */
    public List<DidlItem> containers = new ArrayList();

    public List<DidlObject> getItems() {
        return this.items;
    }

    /**
     * Counts only containers and items, not resources; 2 containers and 3 items give 5.
     */
    public long getChildCount() {
        return (long)(this.containers.size() + this.items.size());
    }

    public DidlLiteBuilder addItem(DidlObject didlObject) {
        this.getItems().add(didlObject);
        return this;
    }

    /**
     * The DidlItem test comes first, so an object of both types lands in containers. An object of
     * neither type, including null, is ignored without error.
     */
    public DidlLiteBuilder addObject(Object object) {
        if (object instanceof DidlItem) {
            this.addContainer((DidlItem)object);
        } else if (object instanceof DidlObject) {
            this.addItem((DidlObject)object);
        }

        return this;
    }
    public DidlLiteBuilder addResource(DescMeta resource) {
        this.getResources().add(resource);
        return this;
    }

    public DidlLiteBuilder addContainer(DidlItem container) {
        this.getContainers().add(container);
        return this;
    }

    public List<DescMeta> getResources() {
        return this.resources;
    }

    /**
     * Throws IndexOutOfBoundsException when no items have been added.
     */
    public DidlObject getFirstItem() {
        return this.getItems().get(0);
    }

    public List<DidlItem> getContainers() {
        return this.containers;
    }

    /**
     * Both lists are replaced by new ones, so list references taken before this call still hold
     * the unconverted objects.
     */
    public void convertAll() {
        this.setContainers(this.convertContainers(this.getContainers()));
        this.setItems(this.convertItems(this.getItems()));
    }

    public List<DidlObject> convertItems(List<DidlObject> list) {
        ArrayList<DidlObject> mDidlObjects = new ArrayList();

        // For each item the first class string that matches wins; an unmatched class string keeps
        // the original object.
        for (DidlObject item : list) {
            DidlObject converted;
            String itemClazz = item.getClazz().getValue();
            // Comparing on the constant's value means a null class string matches nothing and
            // falls through to the last branch.
            if (AlbumContainer.CLASS.getValue().equals(itemClazz)) {
                converted = new AlbumContainer(item);
            } else if (MusicAlbumContainer.CLASS.getValue().equals(itemClazz)) {
                converted = new MusicAlbumContainer(item);
            } else if (PhotoAlbumContainer.CLASS.getValue().equals(itemClazz)) {
                converted = new PhotoAlbumContainer(item);
            } else if (GenreContainer.CLASS.getValue().equals(itemClazz)) {
                converted = new GenreContainer(item);
            } else if (MusicGenreItem.MUSIC_GENRE_CLASS.getValue().equals(itemClazz)) {
                converted = new MusicGenreItem(item);
            } else if (MovieGenreContainer.CLASS.getValue().equals(itemClazz)) {
                converted = new MovieGenreContainer(item);
            } else if (PlaylistContainer.CLASS.getValue().equals(itemClazz)) {
                converted = new PlaylistContainer(item);
            } else if (PersonContainer.CLASS.getValue().equals(itemClazz)) {
                converted = new PersonContainer(item);
            } else if (MusicArtistContainer.CLASS.getValue().equals(itemClazz)) {
                converted = new MusicArtistContainer(item);
            } else if (StorageContainer.CLASS_STORAGE_SYSTEM.getValue().equals(itemClazz)) {
                converted = new StorageContainer(item);
            } else if (StorageVolumeContainer.CLASS.getValue().equals(itemClazz)) {
                converted = new StorageVolumeContainer(item);
            } else if (StorageFolderContainer.CLASS.getValue().equals(itemClazz)) {
                converted = new StorageFolderContainer(item);
            } else {
                converted = item;
            }

            // Children are read from the source item and converted through convertContainers. When
            // no class matched, this replaces the children on the original object itself.
            converted.setChildren(this.convertContainers(item.getChildren()));
            mDidlObjects.add(converted);
        }

        return mDidlObjects;
    }

    /**
     * Builds a new list in the same order. Each entry whose class string matches a known item
     * class is wrapped in that subclass, and any other entry is copied by reference.
     */
    public List<DidlItem> convertContainers(List<DidlItem> list) {
        ArrayList<DidlItem> didlItems = new ArrayList();

        for (DidlItem next : list) {
            String clazz = next.getClazz().getValue();
            if (AudioItem.CLASS.getValue().equals(clazz)) {
                didlItems.add(new AudioItem(next));
            } else if (MusicTrack.CLASS.getValue().equals(clazz)) {
                didlItems.add(new MusicTrack(next));
            } else if (AudioBook.CLASS.getValue().equals(clazz)) {
                didlItems.add(new AudioBook(next));
            } else if (AudioBroadcast.CLASS.getValue().equals(clazz)) {
                didlItems.add(new AudioBroadcast(next));
            } else if (VideoItem.CLASS.getValue().equals(clazz)) {
                didlItems.add(new VideoItem(next));
            } else if (MovieItem.CLASS.getValue().equals(clazz)) {
                didlItems.add(new MovieItem(next));
            } else if (VideoBroadcast.CLASS.getValue().equals(clazz)) {
                didlItems.add(new VideoBroadcast(next));
            } else if (MusicVideoClip.CLASS.getValue().equals(clazz)) {
                didlItems.add(new MusicVideoClip(next));
            } else if (BaseMessage.CLASS.getValue().equals(clazz)) {
                didlItems.add(new BaseMessage(next));
            } else if (PhotoItem.PHOTO_TYPE.getValue().equals(clazz)) {
                didlItems.add(new PhotoItem(next));
            } else if (PlaylistItem.CLASS.getValue().equals(clazz)) {
                didlItems.add(new PlaylistItem(next));
            } else if (TextItem.TEXT_ITEM_CLASS.getValue().equals(clazz)) {
                didlItems.add(new TextItem(next));
            } else {
                // Unknown class strings are kept as the original DidlItem instead of being
                // dropped.
                didlItems.add(next);
            }
        }

        return didlItems;
    }

    /**
     * Stores the given list itself; later changes to it show through getItems and the count.
     */
    public void setItems(List<DidlObject> items) {
        this.items = items;
    }

    public void setResources(List<DescMeta> resources) {
        this.resources = resources;
    }

    public void setContainers(List<DidlItem> containers) {
        this.containers = containers;
    }
}
