/*
 * Parses a JSON string into the given reflective Type by delegating to StringToTypeConverter.
 */
package app.core;

import java.lang.reflect.Type;

public class JsonUtils2 {
    public static <T> T fromJson(String json, Type  clz){
        StringToTypeConverter<T> converter = new StringToTypeConverter<>(clz);
        return converter.convert(json);
    }
}
