package app.core;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.fourthline.cling.support.model.StorageMedium;

/**
 * A DIDL-Lite object of a media server's content, a container or an item, with its class,
 * resources and properties (cling's DIDLObject, renamed).
 */
public abstract class DidlProperties {
    public String id;
    public String parentID;
    public String title;
    public String creator;
    public ClassName clazz;
    public List<MediaResource> resources = new ArrayList<>();
    public List<Property> properties = new ArrayList<>();

    public DidlProperties() {
    }

    public DidlProperties(DidlProperties other) {
        this(other.id, other.parentID, other.title, other.creator, other.clazz);
        this.resources = other.resources;
        this.properties = other.properties;
    }

    public DidlProperties(String id, String parentID, String title, String creator, ClassName clazz) {
        this.id = id;
        this.parentID = parentID;
        this.title = title;
        this.creator = creator;
        this.clazz = clazz;
    }

    public String getId() {
        return id;
    }

    public ClassName getClazz() {
        return clazz;
    }

    public void setClazz(ClassName clazz) {
        this.clazz = clazz;
    }

    public List<MediaResource> getResources() {
        return resources;
    }

    public List<Property> getProperties() {
        return properties;
    }

    public DidlProperties addProperty(Property property) {
        properties.add(property);
        return this;
    }

    public DidlProperties removeProperties(Class<? extends Property> propertyClass) {
        Iterator<Property> it = properties.iterator();
        while (it.hasNext()) {
            if (propertyClass.isInstance(it.next())) {
                it.remove();
            }
        }
        return this;
    }

    /** Replaces the first property of the same class, or adds this one when there is none. */
    public DidlProperties replaceFirstProperty(Property property) {
        for (int i = 0; i < properties.size(); i++) {
            if (properties.get(i).getClass() == property.getClass()) {
                properties.set(i, property);
                return this;
            }
        }
        return addProperty(property);
    }

    /** The value of the first property of this class, or null. */
    public <V> V getFirstPropertyValue(Class<? extends Property<V>> propertyClass) {
        for (Property property : properties) {
            if (propertyClass.isInstance(property)) {
                return (V) property.getValue();
            }
        }
        return null;
    }

    /** The values of all properties of this class, in order. */
    public <V> List<V> getPropertyValues(Class<? extends Property<V>> propertyClass) {
        List<V> values = new ArrayList<>();
        for (Property property : properties) {
            if (propertyClass.isInstance(property)) {
                values.add((V) property.getValue());
            }
        }
        return values;
    }

    /** A DIDL-Lite class, such as "object.item.imageItem.photo". */
    public static class ClassName {
        public final String value;

        public ClassName(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** A property of an object, a value under a name of the UPnP or Dublin Core namespace. */
    public abstract static class Property<V> {
        public final V value;

        public Property(V value) {
            this.value = value;
        }

        public V getValue() {
            return value;
        }

        /** Properties of the UPnP namespace. */
        public static class Upnp {
            public static class Album extends Property<String> {
                public Album(String value) {
                    super(value);
                }
            }

            public static class AudioItem extends Property<RoleNode> {
                public AudioItem(RoleNode value) {
                    super(value);
                }
            }

            public static class StorageTotal extends Property<String> {
                public StorageTotal(String value) {
                    super(value);
                }
            }

            public static class Rights extends Property<String> {
                public Rights(String value) {
                    super(value);
                }
            }

            public static class StorageMediumProperty extends Property<StorageMedium> {
                public StorageMediumProperty(StorageMedium value) {
                    super(value);
                }
            }
        }

        /** Properties of the Dublin Core namespace. */
        public static class Dc {
            public static class ImageItem extends Property<TextNode> {
                public ImageItem(TextNode value) {
                    super(value);
                }
            }

            public static class Genre extends Property<String> {
                public Genre(String value) {
                    super(value);
                }
            }

            public static class Creator extends Property<String> {
                public Creator(String value) {
                    super(value);
                }
            }

            public static class Contributor extends Property<TextNode> {
                public Contributor(TextNode value) {
                    super(value);
                }
            }

            public static class ResourceUri extends Property<URI> {
                public ResourceUri(URI value) {
                    super(value);
                }
            }

            public static class Publisher extends Property<String> {
                public Publisher(String value) {
                    super(value);
                }
            }

            public static class Description extends Property<String> {
                public Description(String value) {
                    super(value);
                }
            }
        }
    }
}
