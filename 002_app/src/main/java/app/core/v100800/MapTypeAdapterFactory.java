/*
 * Type adapter factory for Map types in a Gson-style binder. It returns null for any non-Map type
 * so other factories can take it. For maps, it works out the key and value type arguments, gets an
 * adapter for each from the binder, and builds a MapAdapter with a container constructor for the
 * declared type.
 */
package app.core.v100800;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;

public final class MapTypeAdapterFactory implements TypeAdapterFactoryContract {
    public final ConstructorFactory constructorConstructor;

    public MapTypeAdapterFactory(ConstructorFactory providerInner) {
        this.constructorConstructor = providerInner;
    }

    @Override
    public final TypeAdapter2 create(JsonBinder gson, TypeDescriptor type) {
        Class<?> value;
        Type[] newType;
        {
            Type type1 = type.type;
            if (!Map.class.isAssignableFrom(type.rawType)) {
                return null;
            }
            value = com.google.gson.internal.a_2.e(type1);
            // Properties is fixed to String keys and String values without further resolution.
            if (type1 == Properties.class) {
                newType = new Type[]{String.class, String.class};
            } else {
                TaskRunnable.checkArgument(Map.class.isAssignableFrom(value));

                Type intersection = com.google.gson.internal.a_2.d(type1, value, Map.class);
                Type type2Inner = com.google.gson.internal.a_2.g(type1, value, intersection, new HashSet());
                // When the resolved Map supertype is not a ParameterizedType, both key and value
                // are treated as Object.
                if (type2Inner instanceof ParameterizedType) {
                    newType = ((ParameterizedType) type2Inner).getActualTypeArguments();
                } else {
                    newType = new Type[]{Object.class, Object.class};
                }
            }

        }
        Type keyType = newType[0];
        TypeAdapter2 valueTypeAdapter;
        // valueTypeAdapter here holds the key adapter; boolean and Boolean keys use
        // BOOLEAN_KEY_ADAPTER instead of the binder's adapter.
        if (keyType == boolean.class || keyType == Boolean.class) {
            valueTypeAdapter = BuiltInAdapters.BOOLEAN_KEY_ADAPTER;
        } else {
            valueTypeAdapter = gson.getAdapter(new TypeDescriptor(newType[0]));
        }

        TypeAdapter2 forBoxed = gson.getAdapter(new TypeDescriptor(newType[1]));
        // The container constructor is looked up for the full declared type, not just for Map.
        ContainerFactory provider = constructorConstructor.constructorFor(type);
        return new MapAdapter(this, gson, newType[0], valueTypeAdapter, newType[1], forBoxed, provider);
    }
}
