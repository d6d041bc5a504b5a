/*
 * Serializes an object to a JSON string with a JsonCodec built for the given type.
 */
package app.core;

import java.lang.reflect.Type;

public class JsonUtils3 {
    public static <T> String toJson(T object, Type type) {
        return new JsonCodec<T>(type).serialize(object);
    }

}
