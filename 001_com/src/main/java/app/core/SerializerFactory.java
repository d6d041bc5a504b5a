package app.core;

import java.io.Serializable;

/**
 * Static access to two shared providers: one for arbitrary objects and one for Serializable types.
 */
public final class SerializerFactory {

	public static final ServiceProvider objectAdapter = new ObjectSerializer();
	public static final ServiceProvider serializableAdapter = new SerializableSerializer();

	private SerializerFactory() {
	}

	public static <T> Adapter<T> newAdapter(Class<T> wrappedObjectClass) {
		return objectAdapter.findWrapper(wrappedObjectClass);
	}

	public static <T extends Serializable> Adapter<T> newSerializableAdapter(Class<T> wrappedObjectClass) {
		return serializableAdapter.findWrapper(wrappedObjectClass);
	}

	public static <T> T deserialize(Class<T> contentClass) {
		return objectAdapter.findService(contentClass);
	}

	public static <T extends Serializable> T deserializeSerializable(Class<T> contentClass) {
		// Unchecked cast; a mismatched result fails at the caller's use site.
		return (T) serializableAdapter.findService(contentClass);
	}
}
