package app.core;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON of values of one type (Gson), the type given so that generic parameters are kept.
 */
public class JsonCodec<T> {
    private final Type type;

    public JsonCodec(Type type) {
        this.type = type;
    }

    public String serialize(T value) {
        return new Gson().toJson(value, type);
    }
}
