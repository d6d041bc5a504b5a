package com.nearme.play.sdk.common;

import com.google.gson.Gson;

/**
 * Reads json text into beans with Gson.
 */
public class JsonTool {

    private static final Gson GSON = new Gson();

    public static <T> T toBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
