/*
 * Keeps two shared Objenesis instances, one for any class and one for Serializable classes only.
 * newAdapter and newSerializableAdapter return an instantiator that can be reused for many
 * instances; deserialize and deserializeSerializable create a single instance directly.
 */
package app.core;

import java.io.Serializable;
import org.objenesis.Objenesis;
import org.objenesis.instantiator.ObjectInstantiator;

public final class SerializerFactory {

	public static final Objenesis objectAdapter = new ObjectSerializer();
	public static final Objenesis serializableAdapter = new SerializableSerializer();

	private SerializerFactory() {
	}

	public static <T> ObjectInstantiator<T> newAdapter(Class<T> wrappedObjectClass) {
		return objectAdapter.getInstantiatorOf(wrappedObjectClass);
	}

	public static <T extends Serializable> ObjectInstantiator<T> newSerializableAdapter(Class<T> wrappedObjectClass) {
		return serializableAdapter.getInstantiatorOf(wrappedObjectClass);
	}

	public static <T> T deserialize(Class<T> contentClass) {
		return objectAdapter.newInstance(contentClass);
	}

	public static <T extends Serializable> T deserializeSerializable(Class<T> contentClass) {
		return serializableAdapter.newInstance(contentClass);
	}
}
