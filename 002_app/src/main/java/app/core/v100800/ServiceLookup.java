/*
 * Finds a registered service by class: it reads the core registry's service map and looks up the
 * class's fully qualified name in it.
 */
package app.core.v100800;

import com.heytap.nearx.taphttp.core.CoreRegistry;

public final class ServiceLookup {
	/**
	 * The int argument is ignored.
	 */
	public ServiceLookup(int i) {
		this();
	}

	private ServiceLookup() {
	}

	public static Object findService(Class type) {
		Object registry = CoreRegistry.serviceMap.getValue();
		ServiceMap serviceMap = (ServiceMap) registry;

		String name = type.getName();
		return serviceMap.services.get(name);
	}
}
