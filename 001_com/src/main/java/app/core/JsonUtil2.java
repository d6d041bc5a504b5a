/*
 * Wraps one shared Gson instance so JSON reading and writing do not throw: any failure prints its
 * stack trace, then fromJson returns null and toJson returns an empty string.
 */
package app.core;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil2 {

    public static final Gson gson = new Gson();

    public static <T> T fromJson(String content, @NonNull Type type) {
        try {
            return gson.fromJson(content,type);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    public static <T> String toJson(T obj, Type type) {
        try {
            return gson.toJson(obj, type);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }


}
