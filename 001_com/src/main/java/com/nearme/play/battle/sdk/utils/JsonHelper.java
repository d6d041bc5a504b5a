package com.nearme.play.battle.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson reads and writes of the battle and config beans.
 */
public class JsonHelper {

    private static final Gson sGson = new Gson();

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }

    /**
     * Null for null or malformed json.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return sGson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
